/*
 * Application subclass that keeps the application context in a static field and a list of
 * activities, so screens can be registered and finished from one place.
 */
package com.cn.sollaza.spzhanshi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

    /**
     * Null until onCreate runs, and getContext returns whatever is stored here.
     */
    private static Context mContext;
    private List<Activity> oList;

    @Override
    public void onCreate() {
        super.onCreate();      
        mContext = getApplicationContext();
        oList = new ArrayList<Activity>();
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * The contains check keeps each activity in the list at most once.
     */
    public void addActivity_(Activity activity) {		
		if (!oList.contains(activity)) {
		    oList.add(activity);
		}
	}
	
	public void removeActivity_(Activity activity) {
		if (oList.contains(activity)) {
		    oList.remove(activity);
		    activity.finish();
		}
	}
	
	public void removeALLActivity_() {
		for (Activity activity : oList) {
		    activity.finish();
		}
	}

}
