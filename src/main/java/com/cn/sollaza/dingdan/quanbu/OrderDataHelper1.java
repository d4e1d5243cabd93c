/*
 * Builds a fixed 30-item sample list for a RecyclerView. It runs ten rounds, each adding a Person,
 * a Person1 and a Person2 with placeholder addresses, so one list mixes three classes and lets the
 * adapter choose a layout per class.
 */
package com.cn.sollaza.dingdan.quanbu;

import com.bn.model.Person;
import com.bn.model.Person1;
import com.bn.model.Person2;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成测试用的数据，装配成RecycleView需要的List<Object>格式
 */
public class OrderDataHelper1 {

    /**
     * @return 依次包含 Person、Person1、Person2 的列表，共10组
     */

    public static List<Object> getDataAfterHandle1() {
        List<Object> dataList = new ArrayList<>();

        // Each round appends three objects in a fixed order, so index i*3 is a Person, i*3+1 a
        // Person1 and i*3+2 a Person2; for example, index 4 is a Person1.
        for(int i=0;i<10;i++)
        {
            Person person = new Person();
            person.setAddress("1");
            dataList.add(person);

            Person1 person1 = new Person1();
            person1.setAddress("1");
            person1.setAddress1("2");
            dataList.add(person1);
            //RecyclerView用判断的方式解决加载不同的布局

            Person2 person2 = new Person2();
            person2.setAddress("1");
            person2.setAddress1("2");
            person2.setAddress2("3");
            dataList.add(person2);
        }
        return dataList;
    }

}
