/*
 * Holds process-wide session data (the current Member and WxPayInfo) in static fields behind a
 * lazily created instance, so every caller sees the same values. The unread-message count is kept
 * as a string in preferences under "memberUnReadCount" and mirrored to the launcher badge through
 * BadgeUtil.
 */
package com.gk.ticket.uitl;

import android.content.Context;

import com.gk.ticket.pojo.Member;
import com.gk.ticket.pojo.WxPayInfo;

/**
 * 系统缓存对象，使用过程中要非常注意空指针异常，每个成员使用都要进行判断。 静态成员变量：只有当整个软件消亡时。才回收。
 */
public class CacheEntityUtil
{
	private static CacheEntityUtil cacheEntityUtil = null;
	private static Member user = null;
	private static WxPayInfo wxPayInfo = null;

	private CacheEntityUtil()
	{
	}
	
	public static CacheEntityUtil getInstance()
	{
		if (null == cacheEntityUtil)
		{
			cacheEntityUtil = new CacheEntityUtil();
		}
		return cacheEntityUtil;
	}
	public Member getMember()
	{
		return user;
	}

	public void setMember(Member user)
	{
		CacheEntityUtil.user = user;
	}
	
	/**
	 * A missing or non-numeric stored value yields 0.
	 */
	public int getUnReadCount(Context context)
	{
		try
		{
			String memberUnReadCount = PreferencesUtils.getString(context, "memberUnReadCount");
			if (GeneralUtil.isNotNull(memberUnReadCount))
			{
				return Integer.valueOf(memberUnReadCount);
			}
			else
			{
				return 0;
			}
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	

	/**
	 * Adds to the stored count rather than replacing it, e.g. stored "3" plus 2 stores "5" and
	 * sets the badge to 5. Any exception is swallowed and leaves the count as it was.
	 */
	public void setUnReadCount(Context context, int unReadCount)
	{
		try
		{
			String memberUnReadCount = PreferencesUtils.getString(context, "memberUnReadCount");
			if (GeneralUtil.isNotNull(memberUnReadCount))
			{
				int tempUnReadCount = Integer.valueOf(memberUnReadCount) + unReadCount;
				PreferencesUtils.putString(context, "memberUnReadCount", "" + tempUnReadCount);
				BadgeUtil.setBadgeCount(context, tempUnReadCount);
			}
			else
			{
				PreferencesUtils.putString(context, "memberUnReadCount", unReadCount + "");
				BadgeUtil.setBadgeCount(context, unReadCount);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public void resetUnReadCount(Context context)
	{
		// The empty string reads back as 0, because both branches of getUnReadCount give 0 for it.
		PreferencesUtils.putString(context, "memberUnReadCount", "");
		BadgeUtil.resetBadgeCount(context);
	}
	public WxPayInfo getWxPayInfo()
	{
		return wxPayInfo;
	}
	public void setWxPayInfo(WxPayInfo wxPayInfo)
	{
		CacheEntityUtil.wxPayInfo = wxPayInfo;
	}
	
	
	
}
