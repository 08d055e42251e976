/*
 * Holds one FloatWindowSmallView in a final field that is set once at construction.
 */
package com.huawei.gamebox.buoy.sdk.widget;

final class SmallViewHolder
{
	final FloatWindowSmallView smallView;

	SmallViewHolder(FloatWindowSmallView smallView)
	{
		this.smallView = smallView;
	}
}
