/*
 * Turns a list of pcorder results into the flat list the order adapter shows, with one header
 * model and one payment model for each order.
 */
package com.cn.sollaza.dingdan.quanbu;

import com.bn.dingdanobj.pcorder;
import com.bn.model.OrderHeaderInfo;
import com.bn.model.OrderPayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 在这里进行处理装配，
 * 装配成RecycleView需要的数据格式(包含头和尾),从而展示各个订单
 */
public class OrderDataHelper {

    /**
     * @param resultList 订单列表
     * @return 每个订单依次对应一个 OrderHeaderInfo 和一个 OrderPayInfo 的列表
     */
    public static List<Object> getDataAfterHandle(List<pcorder> resultList ) {
        List<Object> dataList = new ArrayList<>();
        // Each order adds a new, empty OrderHeaderInfo and then an OrderPayInfo, with no fields
        // taken from the pcorder. For 3 orders the result has 6 items alternating header and
        // payment. An empty input gives an empty list, and a null input throws at size().
        for(int i=0;i<resultList.size();i++)
        {
            OrderHeaderInfo orderHeadInfo = new OrderHeaderInfo();

            OrderPayInfo orderPayInfo = new OrderPayInfo();

            //把数据添加进这一个列表
            dataList.add(orderHeadInfo);
            dataList.add(orderPayInfo);
        }
        return dataList;
    }


}
