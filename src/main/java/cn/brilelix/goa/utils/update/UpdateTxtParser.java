/*
 * Turns the text version file into an UpdateInfo: entries are separated by "~", each written as
 * key@value. Entries without exactly one "@" are skipped, and keys are matched by substring.
 */
package cn.brilelix.goa.utils.update;

import android.text.TextUtils;

import cn.brilelix.goa.utils.CloudOALog;

public class UpdateTxtParser extends AbstractParser {

	@Override
	public UpdateInfo parse(String verInfo) throws UpdateException {
		if (TextUtils.isEmpty(verInfo)) {
			// Null or empty text is rejected before any parsing.
			throw new UpdateException(3);
		}
		UpdateInfo info = new UpdateInfo();
		// 检测当前的版本信息
		CloudOALog.d(verInfo);
		String[] paras = verInfo.split("~");
		for (int i = 0; i < paras.length; i++) {
			String[] val = paras[i].split("@");
			if (val.length == 2) {
				if(val[0].contains("versioncode")){
					info.setVersionCode(val[1]);	
				}

				if(val[0].contains("updateurl")){
					info.setUpdateUrl(val[1]);	
				}
				//apk下载
				if(val[0].contains("apkUrl")){
					info.setApkUrl(val[1]);
				}
				//更新说明
				if(val[0].contains("description")){
					// "#" in the description stands for a line break.
					info.setDesc(val[1].replace("#", "\n"));
				}
			}
		}		
		return info;

	}

}
