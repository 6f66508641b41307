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
		return 0;
	}

	public static final Creator<CommonEntity> CREATOR = new Creator<CommonEntity>() {
		@Override
		public CommonEntity createFromParcel(Parcel source) {
			CommonEntity commonEntity = new CommonEntity();
			commonEntity.visitUrl = source.readLong();
			commonEntity.orderValue = source.readInt();
			commonEntity.visitCount = source.readInt();
			commonEntity.isCommend = source.readInt();
			commonEntity.isAudit = source.readInt();
			commonEntity.isHot = source.readInt();
			commonEntity.isUse = source.readInt();
			commonEntity.deleteFlag = source.readInt();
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
		dest.writeLong(this.visitUrl);
		dest.writeInt(this.orderValue);
		dest.writeInt(this.visitCount);
		dest.writeInt(this.isCommend);
		dest.writeInt(this.isAudit);
		dest.writeInt(this.isHot);
		dest.writeInt(this.isUse);
		dest.writeInt(this.deleteFlag);
		dest.writeString(this.versionFlag);
	}
}
