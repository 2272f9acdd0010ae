/*
 * REST endpoints for listing a data source's tables, comparing two data sources, and browsing,
 * exporting or deleting saved comparisons. Data source details are always reloaded through
 * DataBaseSettingService from the ids sent by the client. The comparison itself and the Excel
 * building are delegated to DatabaseCompareService. Saved comparisons are read and deleted
 * directly through the ResultDataCondition and ResultData mappers, which are linked by the
 * condition_id column. Each condition stores JSON content whose sourceId and targetId fields point
 * back to data source settings.
 */
package com.selvizo.sqldelta.controller;

import cn.smallbun.screw.core.metadata.Table;
import cn.smallbun.screw.core.query.DatabaseQuery;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.selvizo.sqldelta.common.result.ResultVO;
import com.selvizo.sqldelta.mapper.ResultDataConditionMapper;
import com.selvizo.sqldelta.mapper.ResultDataMapper;
import com.selvizo.sqldelta.model.Compare;
import com.selvizo.sqldelta.model.DataBaseSetting;
import com.selvizo.sqldelta.model.ResultData;
import com.selvizo.sqldelta.model.ResultDataCondition;
import com.selvizo.sqldelta.service.DataBaseSettingService;
import com.selvizo.sqldelta.service.DatabaseCompareService;
import com.selvizo.sqldelta.service.vo.CompareResult;
import com.selvizo.sqldelta.service.vo.CompareResultQry;
import com.selvizo.sqldelta.service.vo.ResultDataConditionQry;
import com.selvizo.sqldelta.utils.DatabaseUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.util.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(description = "数据源对比接口")
public class DataBaseCompareController {

    @Autowired
    private DataBaseSettingService dataBaseSettingService;

    @Autowired
    private DatabaseCompareService databaseCompareService;

    @Autowired
    private ResultDataConditionMapper resultDataConditionMapper;

    @Autowired
    private ResultDataMapper resultDataMapper;

    @ApiOperation(value = "数据源库表列表", notes = "数据源库表列表")
    @ApiParam
    @PostMapping(value = "/svc/sqldetal/database/listTables", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public ResultVO<List<String>> listTables(@RequestBody DataBaseSetting datasource) {
        // Only the id from the body is used. The connection settings come from storage, so any
        // other fields sent in the request are ignored.
        DataBaseSetting dataBaseSetting = dataBaseSettingService.selectOne(datasource.getId());
        DatabaseQuery query = DatabaseUtils.getDatabaseQuery(dataBaseSetting);
        // The screw DatabaseQuery reads table metadata over a live connection to the configured
        // database.
        List<? extends Table> tables = query.getTables();

        // Only the table names are returned, in the order the metadata query gives them.
        List<String> tableList = tables.stream().map(t -> t.getTableName()).collect(Collectors.toList());

        return ResultVO.success(tableList);
    }

    @ApiOperation(value = "数据源比对", notes = "数据源比对")
    @ApiParam
    @PostMapping(value = "/svc/sqldetal/database/compare", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public ResultVO<CompareResult> compare(@RequestHeader("X-Auth-Token") String authToken, @RequestBody Compare compare) {
        // The X-Auth-Token header is required. Without it Spring rejects the request before this
        // method runs.
        return databaseCompareService.compare(authToken, compare);
    }

    @ApiOperation(value = "数据源比对历史", notes = "数据源比对历史")
    @ApiParam
    @PostMapping(value = "/svc/sqldetal/database/listQueryHistory", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public ResultVO<List<ResultDataConditionQry>> listQueryHistory() {

        // Every saved condition is loaded in a single call with no paging.
        List<ResultDataCondition> resultDataConditionList = resultDataConditionMapper.findAll();
        List<ResultDataConditionQry> resultDataConditionQryList = new ArrayList<>();
        for(ResultDataCondition resultDataCondition : resultDataConditionList) {
            ResultDataConditionQry resultDataConditionQry = new ResultDataConditionQry();
            resultDataConditionQry.setId(resultDataCondition.getId());
            resultDataConditionQry.setCreateDate(resultDataCondition.getCreateDate());
            // The stored content must be a JSON object with sourceId and targetId entries, because
            // both are read just below.
            JSONObject cond = JSONObject.parseObject(resultDataCondition.getConditionContent());
            resultDataConditionQry.setConditionContent(cond);


            // Each history row needs two more settings lookups, so N rows cost 2N queries. For
            // example, 5 rows cost 10 extra queries.
            DataBaseSetting sourceDataBaseSetting = dataBaseSettingService.selectOne(cond.getString("sourceId"));
            DataBaseSetting targetDataBaseSetting = dataBaseSettingService.selectOne(cond.getString("targetId"));
            resultDataConditionQry.setSourceInfo(sourceDataBaseSetting);
            resultDataConditionQry.setTargetInfo(targetDataBaseSetting);

            resultDataConditionQryList.add(resultDataConditionQry);
        }

        return ResultVO.success(resultDataConditionQryList);

    }

    @ApiOperation(value = "数据源比对明细", notes = "数据源比对明细")
    @ApiParam
    @PostMapping(value = "/svc/sqldetal/database/getCompareDetail", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public ResultVO<CompareResultQry> getCompareDetail(@RequestBody ResultDataCondition resultDataCondition) {

        // The service builds the comparison detail from the saved results. The condition row is
        // then loaded separately so it can be attached to that detail.
        ResultVO<CompareResultQry> resultResultVO = databaseCompareService.compareHistoryDetail(resultDataCondition.getId());

        ResultDataCondition resultCondition = resultDataConditionMapper.selectById(resultDataCondition.getId());
        // Enrichment happens only for a successful result that has data and a condition that still
        // exists. Otherwise the service result is returned unchanged.
        if(resultResultVO.isSuccess() && resultResultVO.getResultData() != null && resultCondition != null) {
            resultResultVO.getResultData().setResultDataCondition(resultCondition);
            // This is the same JSON that listQueryHistory reads as a generic object, here bound to
            // Compare so that its source and target ids can be read.
            Compare compare = JSONObject.parseObject(resultCondition.getConditionContent(), Compare.class);
            resultResultVO.getResultData().setCompare(compare);
            DataBaseSetting sourceDataBaseSetting = dataBaseSettingService.selectOne(compare.getSourceId());
            DataBaseSetting targetDataBaseSetting = dataBaseSettingService.selectOne(compare.getTargetId());
            resultResultVO.getResultData().setSourceInfo(sourceDataBaseSetting);
            resultResultVO.getResultData().setTargetInfo(targetDataBaseSetting);
        }

        return resultResultVO;

    }

    @ApiOperation(value = "数据源比对历史删除", notes = "数据源比对历史删除")
    @ApiParam
    @PostMapping(value = "/svc/sqldetal/database/deleteQueryHistory", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public ResultVO<Integer> deleteQueryHistory(@RequestBody ResultDataCondition resultDataCondition) {

        // The condition row is removed first, then every result row whose condition_id matches it.
        int i = resultDataConditionMapper.deleteById(resultDataCondition.getId());
        QueryWrapper<ResultData> wrapper = new QueryWrapper<>();
        wrapper.eq("condition_id", resultDataCondition.getId());
        int j = resultDataMapper.delete(wrapper);

        // The response holds the total rows removed. For example, 1 condition and 12 result rows
        // give 13.
        return ResultVO.success(i+j);

    }

    @ApiOperation(value = "数据源比对明细导出excel", notes = "数据源比对明细导出excel")
    @ApiParam
    @GetMapping(value = "/svc/sqldetal/database/outputCompare", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public void outputCompare(ResultDataCondition resultDataCondition, HttpServletResponse response) throws Exception {

        // The content type is overwritten to a binary stream, and the browser is told to save the
        // file as customers.xlsx.
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition", "attachment; filename=customers.xlsx");
        ByteArrayInputStream stream = databaseCompareService.outputCompareResult2Excel(resultDataCondition.getId());
        // The workbook bytes are copied straight to the servlet output, so no JSON wrapper is
        // written.
        IOUtils.copy(stream, response.getOutputStream());
    }

    @ApiOperation(value = "数据源比对明细导出excel", notes = "数据源比对明细导出excel")
    @ApiParam
    @PostMapping(value = "/svc/sqldetal/database/outputCompareV2", produces = "application/json;charset=UTF-8")
    @ResponseBody
    public ResultVO<String> outputCompareV2(@RequestBody ResultDataCondition resultDataCondition) throws Exception {

        ByteArrayInputStream stream = databaseCompareService.outputCompareResult2Excel(resultDataCondition.getId());
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
        byte[] b = new byte[1000];
        int n;
        // Reads in chunks of up to 1000 bytes until read returns -1. The output buffer grows as
        // needed, so 1000 is only its starting size.
        while ((n = stream.read(b)) != -1)
        {
            bos.write(b, 0, n);
        }
        stream.close();
        bos.close();
        byte[] bytes = bos.toByteArray();
        // Base64 turns every 3 bytes into 4 characters. For example, a 3000-byte file becomes a
        // 4000-character string.
        String base64Str = Base64.getEncoder().encodeToString(bytes);

        return ResultVO.success(base64Str);
    }

}
