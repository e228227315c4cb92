/*
 * Holds one shared media type tag, created lazily by getInstance. The tag is set from a class type
 * or a plain name and reads back as "RZ" when it is empty.
 */
package com.elrotro.mgarden.utils.lock;

import com.elrotro.mgarden.utils.lock.ClassManager.ClassType;
import com.elrotro.mgarden.utils.lock.ClassManager.ContentKind;

public class MediaTypeHolder {

	/**类型*/
	private String type;

	/**
	 * 返回类型
	 * @return 类型
	 */
	public String getType() {
		return (type != null && type.length() != 0) ? type : "RZ";
	}

	/**通过ClassType设置type, 自动判断tag类型*/
	public void setType(ClassType clazz) {
		// Null gives RZ and lesson kinds keep their own name. Video kinds give "SONG" for EGEN and
		// EGZH and "VIDEO" otherwise. A class of any other kind leaves type unchanged.
		if (clazz == null) {
			type = ClassType.RZ.name();
		}else if (clazz.kind == ContentKind.lesson) {
			type = clazz.name();
		}else if (clazz.kind == ContentKind.video) {
			if (clazz == ClassType.EGEN || clazz == ClassType.EGZH) {
				type = "SONG";
			}else {
				type = "VIDEO";
			}
		}
	}

	/**通过字符串直接设置type*/
	public void setTypeName(String name) {
		type = (name == null || name.length() == 0) ? "RZ" : name;
	}

	static MediaTypeHolder sInstance;
	public static MediaTypeHolder getInstance() {
		synchronized (MediaTypeHolder.class) {
			if (sInstance == null) {
				sInstance = new MediaTypeHolder();
			}
		}
		return sInstance;
	}
}
