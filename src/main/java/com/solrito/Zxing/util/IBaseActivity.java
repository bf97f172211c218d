/*
 * Declares the setup and refresh steps that screen activities implement. The shown activities call
 * findView before initData and addListener, and they leave several of these methods empty.
 */
package com.solrito.Zxing.util;

import android.os.Message;

public interface IBaseActivity {

	/**
	 * 这里负责查找View(可以考虑不进行设置而直接返回相应的View)
	 */
	public void findView();

	/**
	 * 这里负责对View添加各种Listener
	 */
	public void addListener();

	/**
	 * 这里负责对View初始化的各种其他工作
	 */
	public void initData();

	/**
	 * 对需要更新界面的地方做出的处理
	 */
	public void update();

	/**
	 * 对需要更新view以外的东西做出的处理
	 * 
	 * @param msg
	 */
	public void otherThings(Message msg);

	public void firstlist();

	public void headFloot();

}
