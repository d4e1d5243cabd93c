package com.bn.util;

import com.bn.sjutil.sjorderitem;

/**
 * One line of a pcorder: the same order line as sjorderitem.
 */
public class pcorderitem extends sjorderitem {
	/**
	 * This class has its own serial id. The inherited fields are serialized under sjorderitem's.
	 */
	private static final long serialVersionUID = 1L;
}
