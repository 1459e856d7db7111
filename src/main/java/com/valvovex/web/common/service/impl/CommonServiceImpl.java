/*
 * Handles login, current-user lookup, file upload, menu building and authorization cache resets on
 * top of Apache Shiro. identifyCode keeps the captcha text in the Shiro session under code, and
 * login must follow in that same session, since it compares and then removes that value.
 * findMenuPerms reads permission strings from the first configured realm, keeps the permitted
 * menus plus their ancestors, nests them into a sorted tree and groups permissions by front route.
 * reloadUserAuthorization clears cached authorization in that same realm.
 */
package com.valvovex.web.common.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.code.kaptcha.Producer;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valvovex.authority.shiro.realm.CustomToken;
import com.valvovex.authority.shiro.realm.CustomerRealm;
import com.valvovex.core.ICommonManager;
import com.valvovex.core.bean.User;
import com.valvovex.util.DateUtil;
import com.valvovex.util.ObjectUtils;
import com.valvovex.util.StringUtil;
import com.valvovex.web.common.service.ICommonService;
import com.valvovex.web.sysmgr.dao.IResourceDao;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.crypto.hash.Md5Hash;
import org.apache.shiro.mgt.RealmSecurityManager;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class CommonServiceImpl implements ICommonService, ICommonManager {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    @Resource
    private Producer producer;
    @Autowired
    private IResourceDao resourceDao;

    /** 验证码获取 */
    @Override
    public void identifyCode(HttpServletResponse resp) {
        // The text is put into the session before the image is written, so a later login can
        // compare against it; an IOException while writing is only logged.
        String text = producer.createText();
        SecurityUtils.getSubject().getSession().setAttribute("code", text);
        BufferedImage img = producer.createImage(text);
        try {
            resp.setContentType("image/jpeg");
            ImageIO.write(img, "jpg", resp.getOutputStream());
            resp.getOutputStream().flush();
        } catch (IOException e) {
            logger.error("验证码获取异常：{}", e.getMessage());
        }
    }

    /**
     * Returns a JSON string. success is false with an errorMsg for a wrong captcha or a Shiro
     * authentication error, and true once the subject is authenticated. The captcha match is exact
     * and case-sensitive. The stored code is removed only after a match, so a wrong entry leaves
     * it in place for another try. The password is MD5-hashed with the account as salt, so the
     * realm receives that hex digest rather than the plain password.
     */
    @Override
    public String login(String entCode, String account, String password, String identifyCode) {
    	JSONObject result = new JSONObject();
        Object code = SecurityUtils.getSubject().getSession().getAttribute("code");
        if (identifyCode == null || !identifyCode.equals(code)) {
            result.put("success", false);
            result.put("errorMsg", "验证码不正确");
            return JSON.toJSONString(result);
        }
        SecurityUtils.getSubject().getSession().removeAttribute("code");
        CustomToken token = new CustomToken(entCode, account, new Md5Hash(password, account).toHex());
        Subject subject = SecurityUtils.getSubject();
        try {
            // UnknownAccountException is caught before AuthenticationException because it is a
            // subclass of it. Both branches answer the same way, passing the exception message to
            // the client.
            subject.login(token);
        } catch (UnknownAccountException e) {
            result.put("success", false);
        	result.put("errorMsg", e.getMessage());
        	return JSON.toJSONString(result);
        } catch (AuthenticationException ate) {
        	result.put("errorMsg", ate.getMessage());
        	result.put("success", false);
        	return JSON.toJSONString(result);
        }
        if (subject.isAuthenticated()) {
            result.put("success", true);
        } else {
            token.clear();
            result.put("success", false);
        }
        return JSON.toJSONString(result);
    }

    @Override
    public String getCurrentAccount() {
        return this.getUser().getAccount();
    }

    /**
     * Copies the bean properties of the Shiro principal into a new User. Setting fields on the
     * result therefore leaves the principal unchanged, though mutable values such as lists stay
     * shared.
     */
    @Override
    public User getUser() {
        User user = new User();
        Object u = SecurityUtils.getSubject().getPrincipal();
        BeanUtils.copyProperties(u, user);
        return user;
    }

    /**
     * The generated name is the current time in milliseconds, a random value and the original
     * extension taken from the last dot. For example, photo.jpg becomes <millis><random>.jpg, and
     * a name with no dot gets no extension. When type is non-null, the base name of the original
     * replaces that name. Files go to upload under the working directory, and the returned paths
     * are relative, such as upload/photo.jpg.
     */
    @Override
    public List<String> uploadFiles(MultipartFile[] file, String type) {
        List<String> newFileNames = new ArrayList<String>();// 返回的修改后的文件名
        // One try wraps the whole loop, so an IOException stops the remaining files and only the
        // names saved before it are returned.
        try {
            for (MultipartFile multipartFile : file) {
                String oldFileName = multipartFile.getOriginalFilename();
                String newFileName = null;
                // Files with an empty original name are skipped and add nothing to the returned
                // list.
                if (multipartFile != null && oldFileName != null && oldFileName.length() > 0) {
                    newFileName = DateUtil.getSysCurrentTimestamp().getTime() + String.valueOf(StringUtil.getRandom())
                            + oldFileName.substring(oldFileName.lastIndexOf(".") < 0 ? oldFileName.length() : oldFileName.lastIndexOf("."), oldFileName.length());
                    if (type != null) {
                        // 只取文件名部分，不允许客户端指定目录
                        newFileName = new File(oldFileName).getName();
                    }
                    String file_path = new File("").getAbsolutePath() + "/upload";
                    File targetFile = new File(file_path, newFileName);
                    if (!targetFile.getParentFile().exists()) {
                        targetFile.getParentFile().mkdirs();
                    }
                    multipartFile.transferTo(targetFile);
                    newFileNames.add("upload/" + newFileName);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            logger.error("文件上传失败:{}", e.getMessage());
        }
        return newFileNames;
    }

    /**
     * 获取用户所有授权
     */
    private List<String> getUserStringPermissions() {
        // Uses only the first realm the security manager lists and expects it to be a
        // CustomerRealm; the permissions it reports are copied into a new list.
        RealmSecurityManager securityManager = (RealmSecurityManager) SecurityUtils.getSecurityManager();
        CustomerRealm realm = (CustomerRealm) securityManager.getRealms().iterator().next();
        return Lists.newArrayList(realm.getStringPermissions());
    }

    /**
     * Returns null when there are no permissions. Otherwise it returns a map with two entries:
     * menus, holding the top-level menus (menu_pid -1) with nested children sorted by sort_index,
     * and perms, holding the front routes with the permission strings that matched them.
     */
    @Override
    public Object findMenuPerms() {
        List<String> permList = getUserStringPermissions();
        if (permList == null || permList.size() < 1) {
            return null;
        }
        List<Map<String, String>> menuRes = resourceDao.findAllMenuResource();// 所有菜单
        List<Map<String, Object>> menuResult = new ArrayList<Map<String, Object>>(); // 菜单结果集
        List<Map<String, String>> permResult = new ArrayList<Map<String, String>>(); // 权限结果集

        List<Map<String, String>> userMenu = this.findMenusAndParentByPerms(permList, menuRes);
        Map<String, Object> map;
        for (Map<String, String> menu : userMenu) {
            if (menu.get("menu_pid").equals("-1")) {
                map = new HashMap<String, Object>();
                map.put("menuPid", menu.get("menu_pid"));
                map.put("menuName", menu.get("menu_name"));
                map.put("menuId", menu.get("menu_id"));
                map.put("menuIcon", menu.get("menu_icon"));
                map.put("frontRouting", menu.get("front_routing"));
                map.put("children", this.menuChildren(menu.get("menu_id"), userMenu));
                map.put("sortIndex", menu.get("sort_index"));
                menuResult.add(map);
            }
            // Adds one route-to-perm pair for each permission that equals this menu's perm,
            // provided front_routing is not empty. mapCombine later merges pairs with the same
            // route, so a permission listed twice yields that perm twice.
            for (String perm : permList) {
            	Map<String, String> map1 = new HashMap<>();
                if (menu.get("perm") != null && perm.equals(menu.get("perm").toString()) && !ObjectUtils
                		.isNullOrEmptyString(menu.get("front_routing"))) {
                	map1.put(menu.get("front_routing"), perm);
                	permResult.add(map1);
                }
            }

        }

        // sort_index is parsed as an int, so each top-level menu needs a numeric sort_index; the
        // subtraction gives ascending order.
        Collections.sort(menuResult, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                int index1 = Integer.parseInt(o1.get("sortIndex").toString());
                int index2 = Integer.parseInt(o2.get("sortIndex").toString());
                return index1 - index2;
            }
        });
        

        Map<String, Object> mapResult = new HashMap<String, Object>();

        mapResult.put("menus", menuResult);
        mapResult.put("perms", mapCombine(permResult));
        return mapResult;
    }

    /**
     * 根据权限获取所有父菜单数据
     * @param permList
     * @param menuRes
     * @return
     */
    private List<Map<String, String>> findMenusAndParentByPerms(List<String> permList, List<Map<String, String>> menuRes) {
        // Each matched menu contributes itself and all its ancestors, keyed by menu_id, so a
        // parent shared by several permitted menus appears once. The method returns null if either
        // list is null or empty, and the order of the returned list follows the HashMap.
        if (permList != null && permList.size() != 0 && menuRes != null && menuRes.size() != 0) {
            Map<String, Map<String, String>> allUserMenu = Maps.newHashMap();// 所有用户菜单
            for (String perm : permList) {
                for (Map<String, String> menu : menuRes) {
                    String menuPerm = menu.get("perm");
                    if (perm.equals(menuPerm)) {
                        Map<String, Map<String, String>> tmpMap = this.findParentMenu(menu.get("menu_id"),
                                menuRes);
                        allUserMenu.putAll(tmpMap);
                    }
                }
            }
            return Lists.newArrayList(allUserMenu.values());
        }
        return null;
    }

    /**
     * 递归获取所有父节点菜单
     * 
     * @param menuId
     * @param menuRes
     * @return
     */
    private Map<String, Map<String, String>> findParentMenu(String menuId, List<Map<String, String>> menuRes) {
        // Climbs menu_pid until an id matches no row. For example, menu 12 with pid 3 and menu 3
        // with pid -1 gives {12, 3} when no row has id -1.
        Map<String, Map<String, String>> result = Maps.newHashMap();
        for (Map<String, String> menu : menuRes) {
            String tmpMenuId = menu.get("menu_id");
            if (menuId.equals(tmpMenuId)) {
                result.put(menuId, menu);
                String menuPid = menu.get("menu_pid");
                Map<String, Map<String, String>> tmpMap = this.findParentMenu(menuPid, menuRes);
                if (!tmpMap.isEmpty()) {
                    result.putAll(tmpMap);
                }
            }
        }
        return result;
    }

    /**
     * 获取子节点菜单
     * 
     * @param menuId
     * @param menuList
     * @return
     */
    private List<Map<String, Object>> menuChildren(String menuId, List<Map<String, String>> menuList) {
        // Children are rows whose menu_pid equals menuId and whose type, as a string, is 1; rows
        // of any other type never appear below a menu. Returns null instead of an empty list when
        // there are none, and that null marks a leaf in the tree.
        List<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        for (Map<String, String> menu : menuList) {
            if (menu.get("menu_pid").equals(menuId) && String.valueOf(menu.get("type")).equals("1")) {
                map = new HashMap<String, Object>();
                map.put("menuPid", menu.get("menu_pid"));
                map.put("menuName", menu.get("menu_name"));
                map.put("menuId", menu.get("menu_id"));
                map.put("menuIcon", menu.get("menu_icon"));
                map.put("frontRouting", menu.get("front_routing"));
                map.put("children", this.menuChildren(menu.get("menu_id"), menuList));
                map.put("sortIndex", menu.get("sort_index"));
                childList.add(map);
            }
        }
        // Each child's subtree is built again with the same call and inputs, replacing the value
        // set in the loop above with an equal result.
        for (Map<String, Object> menu : childList) {
            menu.put("children", this.menuChildren(menu.get("menuId").toString(), menuList));// 循环递归
        }
        if (childList.size() == 0) {
            return null; // 递归遇null退出
        }
        Collections.sort(childList, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                int index1 = Integer.parseInt(o1.get("sortIndex").toString());
                int index2 = Integer.parseInt(o2.get("sortIndex").toString());
                return index1 - index2;
            }
        });
        return childList;
    }
    /**
     * 把list里的map，根据key合并value，
     * 结果每项为 {frontRouting=key, perm=[value...]}
     * 
     * @param list
     * @return
     */
    private static List<Map<String, Object>> mapCombine(List<Map<String, String>> list ){
        // Groups the single-entry maps by key, keeping values in first-seen order. For example,
        // [{/a=p1}, {/a=p2}, {/b=p3}] becomes [{frontRouting=/a, perm=[p1, p2]}, {frontRouting=/b,
        // perm=[p3]}]; the order of the groups follows the HashMap.
        List<Map<String, Object>> result=new ArrayList<Map<String, Object>>();
        Map<String, List<String>> map=new HashMap<String, List<String>>();
        Iterator<String> it;
        for (Map<String, String> m : list) {
            it=m.keySet().iterator();
            while(it.hasNext()){
                String key=it.next();
                if (!map.containsKey(key)) {
                    List<String> newList=new ArrayList<String>();
                    newList.add(m.get(key));
                    map.put(key, newList);
                }else {
                    map.get(key).add(m.get(key));
                }
            }
        }
        for ( Map.Entry<String, List<String>> entry : map.entrySet()) {
            Map<String, Object> tempMap=new HashMap<String, Object>();
            tempMap.put("frontRouting", entry.getKey());
            tempMap.put("perm", entry.getValue());
            result.add(tempMap);
        }
        return result;
    }

    /**
     * With no accounts, clears the current subject's cached authorization using its own principal
     * and first realm name. Otherwise, for each id it builds a User holding only accountId and
     * clears the cache under the realm's name.
     */
    @Override
    public void reloadUserAuthorization(String... accounts) {
        RealmSecurityManager securityManager = (RealmSecurityManager) SecurityUtils.getSecurityManager();
        CustomerRealm realm = (CustomerRealm) securityManager.getRealms().iterator().next();
        if (accounts == null || accounts.length == 0) {
            Subject subject = SecurityUtils.getSubject();
            String realmName = subject.getPrincipals().getRealmNames().iterator().next();
            PrincipalCollection principals = new SimplePrincipalCollection(subject.getPrincipal(), realmName);
            realm.clearCachedAuthorizationInfo(principals);
        } else {
            for (String accountId : accounts) {
                User user = new User();
                user.setAccountId(accountId);
                PrincipalCollection principals = new SimplePrincipalCollection(user, realm.getName());
                realm.clearCachedAuthorizationInfo(principals);
            }
        }
    }
}
