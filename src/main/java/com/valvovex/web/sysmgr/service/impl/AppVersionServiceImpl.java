/*
 * Manages app package versions. Inserting numbers each new package per packageType and stores a QR
 * code URL built from the download link; deleting removes the row and then its package and QR code
 * files; listing returns rows as maps with the version as text.
 */
package com.valvovex.web.sysmgr.service.impl;

import com.valvovex.core.ICommonManager;
import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.util.DateUtil;
import com.valvovex.util.StringUtil;
import com.valvovex.web.common.util.DeleteFile;
import com.valvovex.web.common.util.QrcodeUtil;
import com.valvovex.web.sysmgr.dao.IAppVersionDao;
import com.valvovex.web.sysmgr.entity.AppVersionEntity;
import com.valvovex.web.sysmgr.service.IAppVersionService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AppVersionServiceImpl implements IAppVersionService {

	@Autowired
	private IAppVersionDao appVersionDao;
	
	@Autowired
	private ICommonManager commonManager;
	
	@Autowired
	private QrcodeUtil qrcodeUtil;
	
	@Autowired
	private DeleteFile deleteFile;
	
	@Value("${appUrl}")
	private String appUrl;

	@Override
	public int insert(AppVersionEntity entity) {
		entity.setAppId(StringUtil.getUUID());
		entity.setCreateTime(DateUtil.getDate());
		entity.setCreateUser(commonManager.getCurrentAccount());
		// The version is one tenth above the highest stored for the same packageType, or 1.0 when
		// none exists; rounding to tenths keeps float error out, e.g. max 1.9 gives round(20.0) /
		// 10 = 2.0.
		Float maxVersion = appVersionDao.selectMaxVersion(entity.getPackageType());
		if(maxVersion == null ){
			entity.setVersion(1.0f);
		}else{
			entity.setVersion(Math.round((maxVersion + 0.1f) * 10) / 10f);
		}
		String url = "upload";
		String text = appUrl+"/downloadAPK?fileName="+entity.getPackageUrl();
		String qrcodeUrl = qrcodeUtil.getQrcodeUrl(text, url);
		entity.setQrcodeUrl(qrcodeUrl);
		int num = appVersionDao.insertSelective(entity);
		return num;
	}

	@Override
	public int deleteByPrimaryKey(String appId) {
		// The file paths are read before the row is deleted, and the files are removed only when a
		// row was actually deleted.
		AppVersionEntity appVersion = appVersionDao.findAppUrl(appId);
		int num = appVersionDao.deleteByPrimaryKey(appId);
		if(num > 0){
			deleteFile.recurDelete(appVersion.getPackageUrl());
			deleteFile.recurDelete(appVersion.getQrcodeUrl());
		}
		return num;
	}

	@Override
	public PageList<Map<String, Object>> find(AppVersionEntity entity, PageQuery pageQuery) {
		PageList<Map<String, Object>> list = appVersionDao.find(entity, pageQuery);
		for(Map<String, Object> map2 : list){
			// Each version Float is replaced by its string form, e.g. 1.3 becomes "1.3".
			map2.put("version",String.valueOf(((Float) map2.get("version")).floatValue()));
		}
		return list;
	}
	
}
