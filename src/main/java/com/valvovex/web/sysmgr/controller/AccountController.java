/*
 * Serves account administration over HTTP under /sysmgr/account/. Each handler passes
 * request-bound parameters to IAccountService. For writes, it turns the returned row count into a
 * JSON object with a success flag and an errorMsg text. Password recovery takes three calls in
 * order. validateAccount stores a generated code in the session attribute "msgcode" and sends it
 * by email or SMS. validateCode removes that code, compares it and, on a match, stores and returns
 * a UUID under "token". resetPassword then passes that token with the new password to the service.
 */
package com.valvovex.web.sysmgr.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.code.kaptcha.Producer;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.core.extend.sms.ISmsSender;
import com.valvovex.util.StringUtil;
import com.valvovex.web.sysmgr.bean.AccountEntityExtends;
import com.valvovex.web.sysmgr.entity.AccountEntity;
import com.valvovex.web.sysmgr.entity.ConfigEntity;
import com.valvovex.web.sysmgr.service.IAccountService;
import com.valvovex.web.sysmgr.utils.Contains;
import com.valvovex.web.sysmgr.utils.EmailManager;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.shiro.SecurityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户管理控制层
 */
@RestController
@RequestMapping(value = "/sysmgr/account/")
public class AccountController {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Generates the verification code text that validateAccount stores in the session and sends to
     * the user.
     */
    @Resource
    private Producer producer;

    @Autowired
    private IAccountService accountService;

    @Autowired
    private ISmsSender smsSenderContext;

    @LogRecord(logPrefixDesc = "新增用户信息" ,operateType = LogOperatorType.ADD)
    @RequestMapping(value = "addAct",method = RequestMethod.POST)
    public Object addAct(AccountEntity record) {
        // A count above zero means the insert affected at least one row, so success is true; zero
        // or a negative count gives success false with the failure text.
        int result = accountService.insertSelective(record);
        // The mapper is used only to build the reply node, and the returned ObjectNode becomes the
        // JSON response body of this @RestController.
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", true);
            objectNode.put("errorMsg", "添加成功");
            logger.debug("添加成功");
        }else{
            objectNode.put("success", false);
            objectNode.put("errorMsg", "添加失败");
            logger.debug("添加失败");
        }

        return objectNode;
    }

    @LogRecord(logPrefixDesc = "根据id删除用户信息" ,operateType = LogOperatorType.DELETE)
    @RequestMapping(value = "deleteAct",method = RequestMethod.POST)
    public Object deleteAct(String accountId) {
        // An id that matches no row yields 0 and is reported as a failed delete rather than as an
        // error.
        int result = accountService.deleteByPrimaryKey(accountId);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", true);
            objectNode.put("errorMsg", "删除成功");
            logger.debug("删除成功");
        }else{
            objectNode.put("success", false);
            objectNode.put("errorMsg", "删除失败");
            logger.debug("删除失败");
        }

        return objectNode;
    }

    @RequestMapping(value = "findActList",method = RequestMethod.POST)
    public Object findActList(AccountEntityExtends record, PageQuery page){
        // The filter entity and the PageQuery are both bound from the same request parameters, and
        // the service's paged result is returned unchanged.
        return accountService.find(record, page);
    }

    @RequestMapping(value = "editConfig",method = RequestMethod.POST)
    @LogRecord(logPrefixDesc = "配置定位参数" ,operateType = LogOperatorType.MODIFY)
    public Object editConfig(ConfigEntity entity) {
        int result = accountService.editConfig(entity);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", true);
            objectNode.put("errorMsg", "修改成功");
            logger.debug("修改成功");
        }else{
            objectNode.put("success", false);
            objectNode.put("errorMsg", "修改失败");
            logger.debug("修改失败");
        }

        return objectNode;
    }

    @RequestMapping(value = "/findConfig",method = RequestMethod.GET)
    public ConfigEntity findConfig(){
        // Takes no parameters, so the service alone decides which configuration record is
        // returned.
        return accountService.findConfig();
    }

    @LogRecord(logPrefixDesc = "修改企业信息" ,operateType = LogOperatorType.MODIFY)
    @RequestMapping(value = "modifyAct",method = RequestMethod.POST)
    public Object modifyAct(AccountEntity record) {
        int result = accountService.updateByPrimaryKeySelective(record);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", true);
            objectNode.put("errorMsg", "修改成功");
            logger.debug("修改成功");
        }else{
            objectNode.put("success", false);
            objectNode.put("errorMsg", "修改失败");
            logger.debug("修改失败");
        }

        return objectNode;
    }

    @RequestMapping(value = "findActInfo",method = RequestMethod.GET)
    public Object findActInfo(String accountId){
        // Whatever the service returns for the id is sent back as is, with no success wrapper.
        return accountService.selectByPrimaryKey(accountId);
    }

    @RequestMapping(value = "uniquePhone",method = RequestMethod.GET)
    public Object uniquePhone(AccountEntity record){
        // The check is inverted compared with the write handlers: a positive count means the phone
        // is already in use, so success is false. For example, a result of 1 gives
        // {"success":false}, and 0 gives {"success":true}.
        int result = accountService.uniquePhone(record);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", false);
        }else{
            objectNode.put("success", true);
        }
        return objectNode;

    }

    @RequestMapping(value = "uniqueAct",method = RequestMethod.GET)
    public Object uniqueAct(AccountEntity record){
        // Same inversion as uniquePhone, applied to the account name: any existing match makes
        // success false.
        int result = accountService.uniqueAct(record);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", false);
        }else{
            objectNode.put("success", true);
        }
        return objectNode;
    }

    @LogRecord(logPrefixDesc = "用户赋权" ,operateType = LogOperatorType.MODIFY)
    @RequestMapping(value = "roleManage",method = RequestMethod.POST)
    public Object roleManage(@RequestParam(name = "roleIds[]",required = false) String[] roleIds,
                             String accountId) {
        // roleIds is optional and bound from the "roleIds[]" array parameter, so when it is absent
        // the service receives null together with the account id.
        int result = accountService.updateManage(roleIds, accountId);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", true);
            objectNode.put("errorMsg", "修改成功");
            logger.debug("修改成功");
        }else{
            objectNode.put("success", false);
            objectNode.put("errorMsg", "修改失败");
            logger.debug("修改失败");
        }

        return objectNode;
    }

    @LogRecord(logPrefixDesc = "修改用户密码（用户配置）" ,operateType = LogOperatorType.MODIFY)
    @RequestMapping(value = "modifyPassword",method = RequestMethod.POST)
    public Object modifyPassword(String password,String oldpassword) {
        int result = accountService.modifyPassword(password,oldpassword);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", true);
            objectNode.put("errorMsg", "修改成功");
            logger.debug("修改成功");
        }else{
            objectNode.put("success", false);
            // This message is shown for any result of 0 or less, so it relies on the service
            // returning 0 when the old password does not match.
            objectNode.put("errorMsg", "修改失败,原密码不正确！");
            logger.debug("修改失败");
        }

        return objectNode;
    }

    @RequestMapping(value = "validateAccount",method = RequestMethod.POST)
    public Object validateAccount(String account,String entCode,String validateType,String status)
            throws Exception{
        // The account is looked up by name within the given entCode, and null means no such
        // account exists there.
        AccountEntity result = accountService.findByAccount(account, entCode);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result==null){ //账号不存在
            objectNode.put("errorMsg", "账号不存在");
            objectNode.put("success", false);
        }else if(!"Y".equals(result.getStatus())){ //账号状态
            objectNode.put("errorMsg", "账号不可用");
            objectNode.put("success", false);
        }else{

            // status must be non-null here. Any value other than "Y" skips code generation and
            // only reports the account as valid.
            if(status.equals("Y")){
                String text = producer.createText();
                // The code is stored before it is sent so that validateCode can compare it. A
                // repeated call overwrites the previous code in the session.
                SecurityUtils.getSubject().getSession().setAttribute("msgcode", text);
                // A validateType other than email or sms still stores a code but sends nothing,
                // and it returns success true without a contact field.
                if("email".equals(validateType)){
                    EmailManager.sendEail(result.getEmail(), result.getAccountNick(), text);
                    objectNode.put("contact", result.getEmail());
                }else if("sms".equals(validateType)){
                    ObjectMapper om = new ObjectMapper();
                    // The SMS template parameters are passed as a JSON string such as
                    // {"code":"<text>"}.
                    ObjectNode on = om.createObjectNode();
                    on.put("code", text);
                    smsSenderContext.send(result.getPhone(), Contains.TEMPLATE_CODE, Contains.SIGN_NAME, on.toString());
                    objectNode.put("contact", result.getPhone());
                }
            }else{
                objectNode.put("errorMsg", "验证成功!");
            }
            // Reached for every usable account, whether a code was sent or only the account was
            // confirmed.
            objectNode.put("success", true);
        }
        return objectNode;
    }


    @RequestMapping(value = "validateCode",method = RequestMethod.POST)
    public Object validateCode(HttpServletRequest request,String code,String validateType){
        // getSession() creates a session if none exists, in which case msgcode is null and the
        // check fails.
        HttpSession session = request.getSession();
        String result = (String)session.getAttribute("msgcode");
        // The code is removed before the comparison, so a wrong guess also uses it up, and
        // validateAccount must be called again to get a new one.
        session.removeAttribute("msgcode");// 验证码只可校验一次
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();

        // Both branches apply the same check. Any other validateType returns an empty object, but
        // the stored code is still removed.
        if("email".equals(validateType)){
            // A missing stored code or a missing submitted code fails; otherwise the match must be
            // exact and case-sensitive.
            if(result != null && code != null && code.equals(result)){
                objectNode.put("success", true);
                // A fresh UUID is both returned to the client and kept in the session for the
                // later resetPassword call.
                String token = StringUtil.getUUID();
                objectNode.put("token", token);
                objectNode.put("errorMsg", "验证成功!");
                session.setAttribute("token", token);
            }else{
                objectNode.put("success", false);
                objectNode.put("errorMsg", "验证码不正确!");
            }
        }else if("sms".equals(validateType)){
            if(result != null && code != null && code.equals(result)){
                objectNode.put("success", true);
                String token = StringUtil.getUUID();
                objectNode.put("token", token);
                objectNode.put("errorMsg", "验证成功!");
                session.setAttribute("token", token);
            }else{
                objectNode.put("success", false);
                objectNode.put("errorMsg", "验证码不正确!");
            }
        }

        return objectNode;
    }


    @RequestMapping(value = "resetPassword",method = RequestMethod.POST)
    @LogRecord(logPrefixDesc = "修改密码（忘记密码）" ,operateType = LogOperatorType.MODIFY)
    public Object resetPassword(String entCode,String account,String password,String token){
        // The token from validateCode is passed along with entCode and account. Whether it is
        // accepted is decided by the service, and any result of 0 or less reports failure.
        int result = accountService.resetPassword(entCode, account, password, token);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", true);
            objectNode.put("errorMsg", "修改成功");
            logger.debug("修改成功");
        }else{
            objectNode.put("success", false);
            objectNode.put("errorMsg", "修改失败");
            logger.debug("修改失败");
        }

        return objectNode;
    }

    @RequestMapping(value = "findRolesByActId",method = RequestMethod.GET)
    public String findRolesByActId(String accountId){
        // Unlike the other handlers, this returns the service's string directly as the response
        // body.
        return accountService.findRolesByActId(accountId);
    }
}
