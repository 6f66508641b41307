/*
 * A persistent ActiveAndroid model with nine nullable fields, which can also be passed between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR reads
 * them back in exactly that order. Reordering either side alone would put values into the wrong
 * fields. Only the fields declared here go into the parcel.
 */
package com.gk.ticket.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;

public class CommonEntity extends Model implements Parcelable {

	private Long visitUrl = null;
	private Integer orderValue = null;
	private Integer visitCount = null;
	private Integer isCommend = null;
	private Integer isAudit = null;
	private Integer isHot = null;
	private Integer isUse = null;
	private Integer deleteFlag = null;
	private String versionFlag = null;

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Android looks up this field by the name CREATOR when it rebuilds the object from a parcel.
	 */
	public static final Creator<CommonEntity> CREATOR = new Creator<CommonEntity>() {
		@Override
		public CommonEntity createFromParcel(Parcel source) {
			CommonEntity commonEntity = new CommonEntity();
			// readValue returns either the boxed value or null, which matches the writeValue call
			// for the same field.
			commonEntity.visitUrl = (Long) source.readValue(Long.class.getClassLoader());
			commonEntity.orderValue = (Integer) source.readValue(Integer.class.getClassLoader());
			commonEntity.visitCount = (Integer) source.readValue(Integer.class.getClassLoader());
			commonEntity.isCommend = (Integer) source.readValue(Integer.class.getClassLoader());
			commonEntity.isAudit = (Integer) source.readValue(Integer.class.getClassLoader());
			commonEntity.isHot = (Integer) source.readValue(Integer.class.getClassLoader());
			commonEntity.isUse = (Integer) source.readValue(Integer.class.getClassLoader());
			commonEntity.deleteFlag = (Integer) source.readValue(Integer.class.getClassLoader());
			// It is read last because it is written last.
			commonEntity.versionFlag = source.readString();
			return commonEntity;
		}

		@Override
		public CommonEntity[] newArray(int size) {
			return new CommonEntity[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue writes a type tag before the value, so null fields survive the round trip.
		dest.writeValue(this.visitUrl);
		dest.writeValue(this.orderValue);
		dest.writeValue(this.visitCount);
		dest.writeValue(this.isCommend);
		dest.writeValue(this.isAudit);
		dest.writeValue(this.isHot);
		dest.writeValue(this.isUse);
		dest.writeValue(this.deleteFlag);
		dest.writeString(this.versionFlag);
	}
}
