/*
 * Persists comparison runs: saveCondition stores a Compare request as one JSON text row with a
 * local timestamp and returns the row's id, and saveResult writes one ResultData row per differing
 * table, column, index and slice index under that id. The condition id links the two, so
 * saveCondition runs first and its return value is passed into saveResult. Each result row records
 * the table name, the differing item, whether it falls on the more or the less side, and which
 * kind of object it is.
 */
package com.selvizo.sqldelta.service;

import com.alibaba.fastjson.JSON;
import com.selvizo.sqldelta.common.result.ResultVO;
import com.selvizo.sqldelta.mapper.ResultDataConditionMapper;
import com.selvizo.sqldelta.mapper.ResultDataMapper;
import com.selvizo.sqldelta.model.Compare;
import com.selvizo.sqldelta.model.ResultData;
import com.selvizo.sqldelta.model.ResultDataCondition;
import com.selvizo.sqldelta.service.vo.ColumnDiff;
import com.selvizo.sqldelta.service.vo.CompareResult;
import com.selvizo.sqldelta.service.vo.IndexDiff;
import com.selvizo.sqldelta.service.vo.SliceIndexDiff;
import com.selvizo.sqldelta.service.vo.TableDiff;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CompareRepositoryService {

    /**
     * An Instant has no calendar fields, so format throws unless a zone is set; times come out in
     * the server's default zone. The fixed-width, zero-padded fields also make the text sort in
     * time order.
     */
    private DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    @Autowired
    private ResultDataConditionMapper resultDataConditionMapper;
    @Autowired
    private ResultDataMapper resultDataMapper;

    /**
     * The whole Compare, including its table and item lists, goes into one JSON string, so readers
     * must parse it back rather than query single options.
     */
    public String saveCondition(Compare compare) {
        ResultDataCondition resultDataCondition = new ResultDataCondition();

        resultDataCondition.setConditionContent(JSON.toJSONString(compare));

        String localtime = dateFormat.format(Instant.now());//本地时间
        resultDataCondition.setCreateDate(localtime);

        // The id is read only after insert, because that is when MyBatis-Plus writes a generated
        // key back onto the entity.
        resultDataConditionMapper.insert(resultDataCondition);
        //返回该记录的ID
        return resultDataCondition.getId();
    }

    /**
     * tableDiff and its two lists are used without a null check, so they must be present even when
     * empty. Column, index and slice index diffs may be null and are then skipped, but when they
     * are present their maps and every per-table list must be non-null.
     */
    public ResultVO saveResult(String conditionId, CompareResult compareResult) {

        List<ResultData> resultDatas = new ArrayList<>();

        TableDiff tableDiff = compareResult.getTableDiff();
        //新增表
        List<String> moreTables = tableDiff.getMoreTables();
        // For tables, the table name is both the content and the tableName, because the table
        // itself is the differing item.
        for (String moreTable : moreTables) {
            ResultData resultData = new ResultData();
            resultData.setConditionId(conditionId);
            resultData.setContent(moreTable);
            resultData.setTableName(moreTable);
            resultData.setSort("more");
            resultData.setType("table");

            resultDatas.add(resultData);
        }
        //减少表
        List<String> lessTables = tableDiff.getLessTables();
        for (String lessTable : lessTables) {
            ResultData resultData = new ResultData();
            resultData.setConditionId(conditionId);
            resultData.setContent(lessTable);
            resultData.setTableName(lessTable);
            resultData.setSort("less");
            resultData.setType("table");
            resultDatas.add(resultData);
        }

        ColumnDiff columnDiff = compareResult.getColumnDiff();
        if (columnDiff != null) {
            //新增字段
            Map<String, List<String>> moreTableColumns = columnDiff.getMoreTableColumns();
            Set<String> moreColumnKeys = moreTableColumns.keySet();
            Iterator<String> moreColumnIter = moreColumnKeys.iterator();
            // Each key is a table name and each list entry is one column of it; e.g. {orders:
            // [amount, note]} yields two rows with tableName orders, content amount and note, sort
            // more, type column. Row order follows the map's iteration order.
            while (moreColumnIter.hasNext()) {
                String key = moreColumnIter.next();
                List<String> moreColumns = moreTableColumns.get(key);
                for (String moreColumn : moreColumns) {
                    ResultData resultData = new ResultData();
                    resultData.setConditionId(conditionId);
                    resultData.setContent(moreColumn);
                    resultData.setTableName(key);
                    resultData.setSort("more");
                    resultData.setType("column");
                    resultDatas.add(resultData);
                }
            }

            //减少字段
            Map<String, List<String>> lessTableColumns = columnDiff.getLessTableColumns();
            Set<String> lessColumnKeys = lessTableColumns.keySet();
            Iterator<String> lessColumnIter = lessColumnKeys.iterator();
            while (lessColumnIter.hasNext()) {
                String key = lessColumnIter.next();
                List<String> lessColumns = lessTableColumns.get(key);
                for (String lessColumn : lessColumns) {
                    ResultData resultData = new ResultData();
                    resultData.setConditionId(conditionId);
                    resultData.setContent(lessColumn);
                    resultData.setTableName(key);
                    resultData.setSort("less");
                    resultData.setType("column");
                    resultDatas.add(resultData);
                }
            }
        }

        IndexDiff indexDiff = compareResult.getIndexDiff();
        if (indexDiff != null) {
            //新增索引
            Map<String, List<String>> moreTableIndexes = indexDiff.getMoreTableIndexes();
            // Same shape as the column case, tagged with type index.
            Set<String> moreIndexKeys = moreTableIndexes.keySet();
            Iterator<String> moreIndexIter = moreIndexKeys.iterator();
            while (moreIndexIter.hasNext()) {
                String key = moreIndexIter.next();
                List<String> moreTableIndexList = moreTableIndexes.get(key);
                for (String index : moreTableIndexList) {
                    ResultData resultData = new ResultData();
                    resultData.setConditionId(conditionId);
                    resultData.setContent(index);
                    resultData.setTableName(key);
                    resultData.setSort("more");
                    resultData.setType("index");
                    resultDatas.add(resultData);
                }
            }

            //减少索引
            Map<String, List<String>> lessTableIndexes = indexDiff.getLessTableIndexes();
            Set<String> lessIndexKeys = lessTableIndexes.keySet();
            Iterator<String> lessIndexIter = lessIndexKeys.iterator();
            while (lessIndexIter.hasNext()) {
                String key = lessIndexIter.next();
                List<String> lessTableIndexList = lessTableIndexes.get(key);
                for (String index : lessTableIndexList) {
                    ResultData resultData = new ResultData();
                    resultData.setConditionId(conditionId);
                    resultData.setContent(index);
                    resultData.setTableName(key);
                    resultData.setSort("less");
                    resultData.setType("index");
                    resultDatas.add(resultData);
                }
            }
        }

        SliceIndexDiff sliceIndexDiff = compareResult.getSliceIndexDiff();
        if (sliceIndexDiff != null) {
            //新增切片索引
            Map<String, List<String>> moreTableSliceIndexes = sliceIndexDiff.getMoreTableIndexes();
            Set<String> moreSliceIndexKeys = moreTableSliceIndexes.keySet();
            Iterator<String> moreSliceIndexIter = moreSliceIndexKeys.iterator();
            while (moreSliceIndexIter.hasNext()) {
                String key = moreSliceIndexIter.next();
                List<String> moreTableSliceIndexList = moreTableSliceIndexes.get(key);
                for (String moreSliceIndex : moreTableSliceIndexList) {
                    ResultData resultData = new ResultData();
                    resultData.setConditionId(conditionId);
                    resultData.setContent(moreSliceIndex);
                    resultData.setTableName(key);
                    resultData.setSort("more");
                    resultData.setType("sliceIndex");
                    resultDatas.add(resultData);
                }
            }

            //减少切片索引
            Map<String, List<String>> lessTableSliceIndexes = sliceIndexDiff.getLessTableIndexes();
            Set<String> lessSliceIndexKeys = lessTableSliceIndexes.keySet();
            Iterator<String> lessSliceIndexIter = lessSliceIndexKeys.iterator();
            while (lessSliceIndexIter.hasNext()) {
                String key = lessSliceIndexIter.next();
                List<String> lessTableSliceIndexList = lessTableSliceIndexes.get(key);
                for (String lessSliceIndex : lessTableSliceIndexList) {
                    ResultData resultData = new ResultData();
                    resultData.setConditionId(conditionId);
                    resultData.setContent(lessSliceIndex);
                    resultData.setTableName(key);
                    resultData.setSort("less");
                    resultData.setType("sliceIndex");
                    resultDatas.add(resultData);
                }
            }
        }

        // Rows are collected first and inserted afterwards, so an exception while flattening, such
        // as a null list, writes nothing. The method declares no transaction, so an insert that
        // throws partway leaves the earlier rows in place unless a caller's transaction covers
        // them.
        for (ResultData resultData : resultDatas) {
            resultDataMapper.insert(resultData);
        }
        // Success is returned once every insert has returned, without checking affected-row
        // counts; an empty result writes nothing and still succeeds.
        return ResultVO.success();
    }

}
