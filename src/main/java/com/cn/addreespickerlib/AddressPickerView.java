/*
 * Three-level region picker built on a JSON tree read once from assets into mProvinces. Choosing
 * an item in the list stores it as the province, city or district and moves to the next level.
 * showLevel then redraws the tabs and the list from the stored choices. The shared fields
 * mProvince, mCity, mDistrict and mLevel are the only state. The list click handler, the tab
 * clicks and items() all read them, so the list position and mLevel must stay in step with what
 * showLevel last drew.
 */
package com.cn.addreespickerlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.sollaza.xbgw.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三级地区选择器。地区数据来自应用自带的 assets/region.json
 * （[{code,name,city:[{code,name,district:[{code,name}]}]}]）。
 * 上方三个标签显示已选的省、市、区，点标签回到那一级重新选；选到区以后"确定"才可用，
 * 点"确定"把地区文字（省+市+区，直辖市不重复市名）和三个编码交给 OnAddressPickerSureListener。
 */
public class AddressPickerView extends LinearLayout {

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);
    }

    private static final String REGION_FILE = "region.json";

    private OnAddressPickerSureListener mOnAddressPickerSureListener;
    /**
     * Starts as an empty array, so a failed asset load leaves the province list empty instead of
     * null.
     */
    private JSONArray mProvinces = new JSONArray();
    /**
     * Choosing a level clears every level below it. So mCity is set only when mProvince is set,
     * and mDistrict only when mCity is set.
     */
    private JSONObject mProvince, mCity, mDistrict;
    /**
     * The level the list currently shows, from 0 to 2. The item click handler uses it to decide
     * which field the tapped row fills.
     */
    private int mLevel;
    private TextView[] mTabs;
    private ListView mListView;
    private Button mSure;
    private ArrayAdapter<String> mAdapter;

    public AddressPickerView(Context context) {
        this(context, null);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.address_bg));
        LayoutInflater.from(context).inflate(R.layout.address_picker_view, this, true);
        mTabs = new TextView[]{(TextView) findViewById(R.id.apv_tab_province),
                (TextView) findViewById(R.id.apv_tab_city), (TextView) findViewById(R.id.apv_tab_district)};
        mListView = (ListView) findViewById(R.id.apv_list);
        mSure = (Button) findViewById(R.id.apv_sure);
        // The single-choice row layout shows a check mark. showLevel sets it on the row whose code
        // matches the stored choice.
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        // Regions must be loaded before the first showLevel(0), or the first list would be empty.
        loadRegions();

        for (int i = 0; i < mTabs.length; i++) {
            // Each tab's listener captures its own copy of the index, so tab i always reopens
            // level i.
            final int level = i;
            mTabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same array that showLevel built the row names from,
                // because neither mLevel nor the parent choice changes between drawing and
                // tapping.
                JSONObject item = items(mLevel).optJSONObject(position);
                if (mLevel == 0) {
                    mProvince = item;
                    // Clearing the lower levels keeps a city or district from another province
                    // from surviving a new province choice.
                    mCity = null;
                    mDistrict = null;
                    showLevel(1);
                } else if (mLevel == 1) {
                    mCity = item;
                    mDistrict = null;
                    showLevel(2);
                } else {
                    mDistrict = item;
                    // Picking a district stays on level 2 but redraws, which moves the check mark
                    // and enables the sure button.
                    showLevel(2);
                }
            }
        });
        mSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a district is chosen, or while no listener is set, pressing sure does
                // nothing.
                if (mDistrict == null || mOnAddressPickerSureListener == null) {
                    return;
                }
                String province = mProvince.optString("name");
                String city = mCity.optString("name");
                // When the city name equals the province name, it is written once. For example,
                // province and city both named 北京市 with district 东城区 give 北京市东城区.
                String address = province + (city.equals(province) ? "" : city) + mDistrict.optString("name");
                mOnAddressPickerSureListener.onSureClick(address, mProvince.optString("code"),
                        mCity.optString("code"), mDistrict.optString("code"));
            }
        });
        showLevel(0);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        mOnAddressPickerSureListener = listener;
    }

    private void loadRegions() {
        try {
            // The whole asset is copied into memory in 4096-byte chunks, because JSONArray parses
            // from a complete string.
            InputStream in = getContext().getAssets().open(REGION_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            mProvinces = new JSONArray(out.toString("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 某一级可选的地区：0 省，1 所选省的市，2 所选市的区 */
    private JSONArray items(int level) {
        if (level == 0) {
            return mProvinces;
        } else if (level == 1) {
            // With no parent chosen, an empty array is returned, so that level's list is empty.
            return mProvince == null ? new JSONArray() : mProvince.optJSONArray("city");
        }
        return mCity == null ? new JSONArray() : mCity.optJSONArray("district");
    }

    private void showLevel(int level) {
        mLevel = level;
        // Indexed by level, so chosen[level] is the stored choice for the list being shown.
        JSONObject[] chosen = {mProvince, mCity, mDistrict};
        for (int i = 0; i < mTabs.length; i++) {
            // A tab shows only once the level above it has a choice. For example, with just a
            // province chosen, tabs 0 and 1 show and tab 1 reads the "choose" string.
            mTabs[i].setVisibility(i == 0 || chosen[i - 1] != null ? VISIBLE : GONE);
            mTabs[i].setText(chosen[i] != null ? chosen[i].optString("name")
                    : getResources().getString(R.string.address_picker_choose));
            mTabs[i].setTextColor(getResources().getColor(i == level ? R.color.address_tab_on : R.color.address_tab_off));
        }
        JSONArray array = items(level);
        List<String> names = new ArrayList<String>();
        int checked = -1;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            names.add(item.optString("name"));
            // Matching is by code, not name. checked stays -1 when nothing at this level is chosen
            // yet.
            if (chosen[level] != null && chosen[level].optString("code").equals(item.optString("code"))) {
                checked = i;
            }
        }
        mAdapter.clear();
        mAdapter.addAll(names);
        // Checked positions outlive the adapter's data, so they are cleared before the new level's
        // mark is set.
        mListView.clearChoices();
        if (checked >= 0) {
            mListView.setItemChecked(checked, true);
        }
        mSure.setEnabled(mDistrict != null);
    }
}
