/*
 * Holds one coupon record as plain mutable state: each private field is read and written only
 * through its matching getter and setter, with no validation, defaulting or derived values.
 * Primitive fields start at zero when never set, while the Object and String fields start at null,
 * so readers must check for null before using them. No method reads any other field, so the
 * setters can be called in any order and the last call for a field wins.
 */
package com.fy.art.bean;

public class AppCouponBean
{
	private int id;
	private String name;
	private int type;
	/**
	 * exceedMoney and discountsMoney are primitive doubles, so an amount that was never set reads
	 * as 0.0 and cannot be told apart from an explicit zero.
	 */
	private double exceedMoney;
	private double discountsMoney;
	/**
	 * discountsNum, discountsCash and most of the fields below are typed Object, so a setter
	 * accepts any value and the getter returns that same reference; callers must cast to the type
	 * they expect, and a wrong cast fails at the caller with ClassCastException.
	 */
	private Object discountsNum;
	private Object discountsCash;
	private int status;
	/**
	 * beginTime and finishTime are raw long values with no unit or time zone attached; the class
	 * keeps them as given and never compares them.
	 */
	private long beginTime;
	private long finishTime;
	private Object isDelete;
	private Object couponNum;
	private Object effectiveTime;
	private Object remark;
	private Object createTime;
	/**
	 * storeCouponId and storeCouponStatus are ints kept apart from id and status; setting one pair
	 * never changes the other.
	 */
	private int storeCouponId;
	private int storeCouponStatus;
	private String storeName;
	private Object storeAddress;
	private Object storeOpenTime;
	private Object storeImage;
	private Object storeXpoint;
	/**
	 * storeYoint keeps this spelling in getStoreYoint and setStoreYoint, so any code that matches
	 * properties by name must use it exactly.
	 */
	private Object storeYoint;
	private Object isGet;
	private Object getNum;
	private Object surplusNum;
	private Object useNum;
	private Object applyStoreNum;
	private Object udcId;
	private Object directionalCity;
	/**
	 * directionalCityName and atypeName are Strings beside the Object-typed directionalCity and
	 * atypeId; setting one of a pair does not touch the other, so the two can disagree.
	 */
	private String directionalCityName;
	private Object atypeId;
	private String atypeName;

	public int getId()
	{
		return this.id;
	}

	/**
	 * Overwrites id unconditionally; an int cannot hold null, so a caller passing an Integer
	 * unboxes it, which throws NullPointerException when that Integer is null.
	 */
	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getType()
	{
		return this.type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public double getExceedMoney()
	{
		return this.exceedMoney;
	}

	public void setExceedMoney(double exceedMoney)
	{
		this.exceedMoney = exceedMoney;
	}

	public double getDiscountsMoney()
	{
		return this.discountsMoney;
	}

	public void setDiscountsMoney(double discountsMoney)
	{
		this.discountsMoney = discountsMoney;
	}

	public Object getDiscountsNum()
	{
		return this.discountsNum;
	}

	public void setDiscountsNum(Object discountsNum)
	{
		this.discountsNum = discountsNum;
	}

	public Object getDiscountsCash()
	{
		return this.discountsCash;
	}

	public void setDiscountsCash(Object discountsCash)
	{
		this.discountsCash = discountsCash;
	}

	public int getStatus()
	{
		return this.status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public long getBeginTime()
	{
		return this.beginTime;
	}

	public void setBeginTime(long beginTime)
	{
		this.beginTime = beginTime;
	}

	public long getFinishTime()
	{
		return this.finishTime;
	}

	public void setFinishTime(long finishTime)
	{
		this.finishTime = finishTime;
	}

	public Object getIsDelete()
	{
		return this.isDelete;
	}

	public void setIsDelete(Object isDelete)
	{
		this.isDelete = isDelete;
	}

	public Object getCouponNum()
	{
		return this.couponNum;
	}

	public void setCouponNum(Object couponNum)
	{
		this.couponNum = couponNum;
	}

	public Object getEffectiveTime()
	{
		return this.effectiveTime;
	}

	public void setEffectiveTime(Object effectiveTime)
	{
		this.effectiveTime = effectiveTime;
	}

	public Object getRemark()
	{
		return this.remark;
	}

	public void setRemark(Object remark)
	{
		this.remark = remark;
	}

	public Object getCreateTime()
	{
		return this.createTime;
	}

	public void setCreateTime(Object createTime)
	{
		this.createTime = createTime;
	}

	public int getStoreCouponId()
	{
		return this.storeCouponId;
	}

	public void setStoreCouponId(int storeCouponId)
	{
		this.storeCouponId = storeCouponId;
	}

	public int getStoreCouponStatus()
	{
		return this.storeCouponStatus;
	}

	public void setStoreCouponStatus(int storeCouponStatus)
	{
		this.storeCouponStatus = storeCouponStatus;
	}

	public String getStoreName()
	{
		return this.storeName;
	}

	public void setStoreName(String storeName)
	{
		this.storeName = storeName;
	}

	public Object getStoreAddress()
	{
		return this.storeAddress;
	}

	public void setStoreAddress(Object storeAddress)
	{
		this.storeAddress = storeAddress;
	}

	public Object getStoreOpenTime()
	{
		return this.storeOpenTime;
	}

	public void setStoreOpenTime(Object storeOpenTime)
	{
		this.storeOpenTime = storeOpenTime;
	}

	public Object getStoreImage()
	{
		return this.storeImage;
	}

	public void setStoreImage(Object storeImage)
	{
		this.storeImage = storeImage;
	}

	public Object getStoreXpoint()
	{
		return this.storeXpoint;
	}

	public void setStoreXpoint(Object storeXpoint)
	{
		this.storeXpoint = storeXpoint;
	}

	public Object getStoreYoint()
	{
		return this.storeYoint;
	}

	public void setStoreYoint(Object storeYoint)
	{
		this.storeYoint = storeYoint;
	}

	public Object getIsGet()
	{
		return this.isGet;
	}

	public void setIsGet(Object isGet)
	{
		this.isGet = isGet;
	}

	public Object getGetNum()
	{
		return this.getNum;
	}

	public void setGetNum(Object getNum)
	{
		this.getNum = getNum;
	}

	public Object getSurplusNum()
	{
		return this.surplusNum;
	}

	public void setSurplusNum(Object surplusNum)
	{
		this.surplusNum = surplusNum;
	}

	public Object getUseNum()
	{
		return this.useNum;
	}

	public void setUseNum(Object useNum)
	{
		this.useNum = useNum;
	}

	public Object getApplyStoreNum()
	{
		return this.applyStoreNum;
	}

	public void setApplyStoreNum(Object applyStoreNum)
	{
		this.applyStoreNum = applyStoreNum;
	}

	public Object getUdcId()
	{
		return this.udcId;
	}

	public void setUdcId(Object udcId)
	{
		this.udcId = udcId;
	}

	public Object getDirectionalCity()
	{
		return this.directionalCity;
	}

	public void setDirectionalCity(Object directionalCity)
	{
		this.directionalCity = directionalCity;
	}

	public String getDirectionalCityName()
	{
		return this.directionalCityName;
	}

	public void setDirectionalCityName(String directionalCityName)
	{
		this.directionalCityName = directionalCityName;
	}

	public Object getAtypeId()
	{
		return this.atypeId;
	}

	public void setAtypeId(Object atypeId)
	{
		this.atypeId = atypeId;
	}

	public String getAtypeName()
	{
		return this.atypeName;
	}

	public void setAtypeName(String atypeName)
	{
		this.atypeName = atypeName;
	}
}
