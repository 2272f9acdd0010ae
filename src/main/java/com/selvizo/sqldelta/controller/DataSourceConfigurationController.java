/*
 * Exposes HTTP endpoints that manage stored database connection settings through
 * DataBaseSettingService: listing, fetching, creating, updating and deleting them, plus a
 * connection test. The V2 create and update endpoints read the setting fields from multipart form
 * parameters instead of a JSON body. They store the setting first, then pass each non-empty
 * uploaded JSON file to StructRepositoryService.replaceSliceIndexes under that setting's id. A
 * separate endpoint imports a single slice-index file for a given data source id. Every reply is a
 * ResultVO; some endpoints build it here and others return the one the service produced.
 */
package com.selvizo.sqldelta.controller;

import cn.smallbun.screw.core.util.StringUtils;

import com.alibaba.fastjson.JSONObject;
import com.selvizo.sqldelta.common.result.ResultVO;
import com.selvizo.sqldelta.constants.ClientConst;
import com.selvizo.sqldelta.model.DataBaseSetting;
import com.selvizo.sqldelta.service.DataBaseSettingService;
import com.selvizo.sqldelta.service.StructRepositoryService;
import com.selvizo.sqldelta.service.vo.BatchDBSettingId;
import com.selvizo.sqldelta.service.vo.SliceIndexWrapper;
import com.selvizo.sqldelta.utils.DatabaseUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@RestController
@Api(description = "数据源配置接口")
public class DataSourceConfigurationController {

    @Autowired
    private DataBaseSettingService dataBaseSettingService;

    @Autowired
    private StructRepositoryService structRepositoryService;

    @ApiOperation(value = "数据源列表", notes = "数据源列表")
    @ApiParam
    @PostMapping(value = "/svc/sqldetal/database/listSetting", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public ResultVO<List<DataBaseSetting>> listSetting(@RequestBody DataBaseSetting dataBaseSetting) {
        // The request body goes to selectAll unchanged, and the resulting list becomes the success
        // payload.
        List<DataBaseSetting> list = dataBaseSettingService.selectAll(dataBaseSetting);
        return ResultVO.success(list);
    }

    @ApiOperation(value = "数据源详情", notes = "数据源详情")
    @ApiParam
    @PostMapping(value = "/svc/sqldetal/database/getDBSetting", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public ResultVO<DataBaseSetting> getDBSetting(String id) {
        // Without an annotation, id is bound from the request parameter of that name, so it is
        // null when the parameter is absent and is passed to selectOne as such.
        DataBaseSetting dataBaseSetting = dataBaseSettingService.selectOne(id);
        return ResultVO.success(dataBaseSetting);
    }

    @ApiOperation(value = "测试连接", notes = "测试连接是否可用")
    @ApiParam
    @PostMapping(value = "/svc/sqldetal/database/testConnect", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public ResultVO<JSONObject> testConnect(@RequestBody DataBaseSetting dataBaseSetting) {
        // The success reply below is reached only if this call returns normally; its return value
        // is not used, and any exception it throws leaves the method before the flag is set or
        // persisted.
        DatabaseUtils.getDatabaseQuery(dataBaseSetting);
        // With a blank id nothing is persisted and the flag is set only on the request object;
        // otherwise the flag is also written through updateDbSettingEnable.
        if (StringUtils.isBlank(dataBaseSetting.getId())) {
            dataBaseSetting.setConnectEnable(ClientConst.CONNECT_ENABLED);
        } else {
            dataBaseSetting.setConnectEnable(ClientConst.CONNECT_ENABLED);
            dataBaseSettingService.updateDbSettingEnable(dataBaseSetting);
        }
        // The reply is a fixed JSON object with connectStatus "1", built from a literal string
        // rather than from the connection result.
        return ResultVO.success(JSONObject.parseObject("{\"connectStatus\":\"1\",\"connectionMsg\":\"连接成功\"}"));
    }

    @ApiOperation(value = "数据源新增", notes = "数据源新增")
    @ApiParam
    @PostMapping(value = "/svc/sqldetal/database/addSetting", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public ResultVO<String> addSetting(@RequestBody DataBaseSetting dataBaseSetting) {

        // A missing or blank connectEnable defaults to CONNECT_DISENABLED before storing; a value
        // the client supplied is kept as is.
        if (StringUtils.isBlank(dataBaseSetting.getConnectEnable())) {
            dataBaseSetting.setConnectEnable(ClientConst.CONNECT_DISENABLED);
        }
        dataBaseSettingService.addDbSetting(dataBaseSetting);
        // The id is read after addDbSetting, so the reply carries whatever id the object holds
        // once the service has stored it.
        return ResultVO.success(dataBaseSetting.getId());
    }

    @ApiOperation(value = "数据源新增V2", notes = "数据源新增V2")
    @PostMapping(value = "/svc/sqldetal/database/addSettingV2", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public ResultVO<String> addSettingWithFile(HttpServletRequest request) throws Exception {
        DataBaseSetting dataBaseSetting = new DataBaseSetting();
        // The cast requires a multipart request; any other request type makes it throw
        // ClassCastException. Files arrive under the part name "file", and when there are none
        // only the setting is stored.
        MultipartHttpServletRequest params = (MultipartHttpServletRequest)request;
        List<MultipartFile> files = params.getFiles("file");
        // getParameter returns null for a missing field, and that null is stored as is; unlike
        // addSetting, no default is applied to connectEnable.
        dataBaseSetting.setDbType(params.getParameter("dbType"));
        dataBaseSetting.setName(params.getParameter("name"));
        dataBaseSetting.setHost(params.getParameter("host"));
        dataBaseSetting.setPort(params.getParameter("port"));
        dataBaseSetting.setLoginUser(params.getParameter("loginUser"));
        dataBaseSetting.setLoginPwd(params.getParameter("loginPwd"));
        dataBaseSetting.setUser(params.getParameter("user"));
        dataBaseSetting.setConnectEnable(params.getParameter("connectEnable"));

        // The setting is stored before any file is read because each file's slice indexes are
        // attached to the id the object holds after this call.
        dataBaseSettingService.addDbSetting(dataBaseSetting);

        for (int i = 0; i < files.size(); ++i) {
            MultipartFile file = files.get(i);
            if (!file.isEmpty()) {
                // Each non-empty file is decoded as UTF-8 JSON into a SliceIndexWrapper, and its
                // list replaces the slice indexes for this setting; with two files the calls run
                // in upload order, the second after the first.
                String processStr = new String(file.getBytes(), "UTF-8");
                SliceIndexWrapper wrapper = JSONObject.parseObject(processStr, SliceIndexWrapper.class);
                structRepositoryService.replaceSliceIndexes(wrapper.getList(), dataBaseSetting.getId());
            }
        }

        return ResultVO.success(dataBaseSetting.getId());
    }

    @ApiOperation(value = "数据源修改", notes = "数据源修改")
    @ApiParam
    @PostMapping("/svc/sqldetal/database/updateSetting")
    @ResponseBody
    public ResultVO updateSetting(@RequestBody DataBaseSetting dataBaseSetting) {
        // The service's ResultVO is returned unchanged, so its success flag and message reach the
        // client directly.
        return dataBaseSettingService.updateDbSetting(dataBaseSetting);
    }

    @ApiOperation(value = "数据源修改V2", notes = "数据源修改V2")
    @ApiParam
    @PostMapping("/svc/sqldetal/database/updateSettingV2")
    @ResponseBody
    public ResultVO updateSettingV2(HttpServletRequest request) throws Exception {
        DataBaseSetting dataBaseSetting = new DataBaseSetting();
        MultipartHttpServletRequest params = (MultipartHttpServletRequest)request;
        List<MultipartFile> files = params.getFiles("file");
        // The id parameter selects the setting to update; the other fields are read the same way
        // as in addSettingWithFile.
        dataBaseSetting.setId(params.getParameter("id"));
        dataBaseSetting.setDbType(params.getParameter("dbType"));
        dataBaseSetting.setName(params.getParameter("name"));
        dataBaseSetting.setHost(params.getParameter("host"));
        dataBaseSetting.setPort(params.getParameter("port"));
        dataBaseSetting.setLoginUser(params.getParameter("loginUser"));
        dataBaseSetting.setLoginPwd(params.getParameter("loginPwd"));
        dataBaseSetting.setUser(params.getParameter("user"));
        dataBaseSetting.setConnectEnable(params.getParameter("connectEnable"));

        ResultVO result = dataBaseSettingService.updateDbSetting(dataBaseSetting);
        // A failed update returns the service's result at once, and no uploaded file is processed.
        if (!result.isSuccess()) {
            return result;
        }

        for (int i = 0; i < files.size(); ++i) {
            MultipartFile file = files.get(i);
            if (!file.isEmpty()) {
                String processStr = new String(file.getBytes(), "UTF-8");
                SliceIndexWrapper wrapper = JSONObject.parseObject(processStr, SliceIndexWrapper.class);
                structRepositoryService.replaceSliceIndexes(wrapper.getList(), dataBaseSetting.getId());
            }
        }

        return ResultVO.success();
    }

    @ApiOperation(value = "数据源删除", notes = "数据源删除")
    @ApiParam
    @PostMapping("/svc/sqldetal/database/delSetting")
    @ResponseBody
    public ResultVO delSetting(@RequestBody DataBaseSetting dataBaseSetting) {
        // Only the id from the body is used, and the service's result is passed through.
        return dataBaseSettingService.delDbSetting(dataBaseSetting.getId());
    }

    @ApiOperation(value = "数据源批量删除", notes = "数据源批量删除")
    @ApiParam
    @PostMapping("/svc/sqldetal/database/patchDelSetting")
    @ResponseBody
    public ResultVO patchDelSetting(@RequestBody BatchDBSettingId ids) {
        // Deletes run in list order and stop at the first failure. For ids a, b, c where b fails,
        // a stays deleted, c is never tried and the reply is the error. An empty list deletes
        // nothing and reports success.
        for (String id : ids.getIds()) {
            if (!dataBaseSettingService.delDbSetting(id).isSuccess()) {
                return ResultVO.error("批量删除失败");
            }
        }
        return ResultVO.success("批量删除成功");
    }

    @ApiOperation(value = "标准数据初始化", notes = "标准数据初始化")
    @ApiParam
    @PostMapping(value = "/svc/sqldetal/database/initSampleDB", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public ResultVO<String> initSampleDB() {
        // Returns a fixed success payload without calling any service.
        return ResultVO.success("ok!");
    }



    @PostMapping("/svc/sqldetal/database/importSliceIndex")
    @ApiOperation(value = "切片索引导入", notes = "切片索引导入")
    public ResultVO importSliceIndex(@RequestParam("file") MultipartFile file, String datasourceId) throws Exception {
        // With a non-null file, the service's own ResultVO for the replacement is returned; a null
        // file yields a plain error. datasourceId is bound from the request parameter of that
        // name.
        if (file != null) {
            String processStr = new String(file.getBytes(), "UTF-8");
            SliceIndexWrapper wrapper = JSONObject.parseObject(processStr, SliceIndexWrapper.class);
            return structRepositoryService.replaceSliceIndexes(wrapper.getList(), datasourceId);
        }
        return ResultVO.error();
    }
}
