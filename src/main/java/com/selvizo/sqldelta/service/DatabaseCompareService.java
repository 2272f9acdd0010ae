/*
 * Compares two stored database connections, a source and a target, and reports what differs. Table
 * names are always compared; columns, indexes and slice indexes are compared only when the request
 * lists them. In the results, "more" means present only in the target and "less" means present
 * only in the source. A live comparison loads both schemas through DatabaseQuery, sends progress
 * messages over the websocket keyed by the caller's token, and hands the finished CompareResult to
 * the compare repository under a saved condition id. compareHistoryDetail later reads the stored
 * ResultData rows for a condition id and pairs source and target entries, and
 * outputCompareResult2Excel turns that paired view into a four-sheet workbook.
 */
package com.selvizo.sqldelta.service;

import cn.smallbun.screw.core.Configuration;
import cn.smallbun.screw.core.engine.EngineConfig;
import cn.smallbun.screw.core.engine.EngineFileType;
import cn.smallbun.screw.core.engine.EngineTemplateType;
import cn.smallbun.screw.core.execute.DocumentationExecute;
import cn.smallbun.screw.core.metadata.Column;
import cn.smallbun.screw.core.metadata.Index;
import cn.smallbun.screw.core.metadata.Table;
import cn.smallbun.screw.core.process.ProcessConfig;
import cn.smallbun.screw.core.query.DatabaseQuery;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.selvizo.sqldelta.common.result.ResultVO;
import com.selvizo.sqldelta.constants.ClientConst;
import com.selvizo.sqldelta.controller.MyWebSocket;
import com.selvizo.sqldelta.mapper.ResultDataMapper;
import com.selvizo.sqldelta.model.Compare;
import com.selvizo.sqldelta.model.DataBaseSetting;
import com.selvizo.sqldelta.model.ResultData;
import com.selvizo.sqldelta.model.SliceIndex;
import com.selvizo.sqldelta.service.vo.ColumnDiff;
import com.selvizo.sqldelta.service.vo.ColumnDiffQry;
import com.selvizo.sqldelta.service.vo.CompareResult;
import com.selvizo.sqldelta.service.vo.CompareResultQry;
import com.selvizo.sqldelta.service.vo.DatabseObjectCompareDiffResult;
import com.selvizo.sqldelta.service.vo.DatabseObjectCompareResult;
import com.selvizo.sqldelta.service.vo.IndexDiff;
import com.selvizo.sqldelta.service.vo.IndexDiffQry;
import com.selvizo.sqldelta.service.vo.MessageInfo;
import com.selvizo.sqldelta.service.vo.SliceIndexDiff;
import com.selvizo.sqldelta.service.vo.SliceIndexDiffQry;
import com.selvizo.sqldelta.service.vo.TableDiff;
import com.selvizo.sqldelta.utils.DatabaseUtils;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;

@Service
public class DatabaseCompareService {

    /**
     * Resolves a source or target id from the request into the connection settings used to open
     * that database.
     */
    @Autowired
    private DataBaseSettingService dataBaseSettingService;

    /**
     * Supplies stored slice index records by database id; slice indexes are read from here, not
     * from the live databases.
     */
    @Autowired
    private StructRepositoryService structRepositoryService;

    /**
     * Persists each comparison request as a condition, returning its id, and stores the finished
     * CompareResult under that id.
     */
    @Autowired
    private CompareRepositoryService compareRepositoryService;

    /**
     * Reads back the stored result rows by condition id for the history view and the Excel export.
     */
    @Autowired
    private ResultDataMapper resultDataMapper;

    // 获取他的三个结构
    // 1。一共多多少个表
    // 2.一个表里边多了多少个字段
    public ResultVO<CompareResult> compare(final String authToken, final Compare compare) {
        // The condition is saved before any database is touched, so it is kept even if a later
        // step throws; the same id is passed to saveResult and sent to the client in the final
        // message.
        String conditionId = compareRepositoryService.saveCondition(compare);
        // Without compare items only the table step runs.
        if (compare.getCompareItems() == null) {
            // Both comparison paths call contains on this list for each optional step, so it must
            // be non-null before the branch is taken.
            compare.setCompareItems(new ArrayList<>());
        }
        CompareResult compareResult;
        // 判断是否选择的是全部的表
        if (compare.getIsSelectAll()) {
            compareResult = getCompareResultViaAllTables(conditionId, authToken, compare);
        } else {
            compareResult = getCompareResultViaPartTables(conditionId, authToken, compare);
        }
        // Saving happens only after the chosen path returns, so a failure while loading schemas
        // leaves the condition with no saved result.
        compareRepositoryService.saveResult(conditionId, compareResult);
        // The status counts the steps run: the table step plus one per listed compare item. For
        // items [column, index] the status is "3"; with no items it stays "1".
        String status = "1";
        if(!CollectionUtils.isEmpty(compare.getCompareItems())){
            status = String.valueOf(compare.getCompareItems().size()+1);
        }
        // 返回总共的长度
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, status, ClientConst.MSG_STATUS_1, conditionId));
        return ResultVO.success(compareResult);
    }

    /**
     * Rebuilds a comparison from stored rows without touching either database. Each ResultData row
     * has a type (table, column, index or sliceIndex), a sort (more or less), a table name, and a
     * JSON content string that is parsed for every type except table. Tables become one-sided
     * entries. Columns, indexes and slice indexes are grouped per table and then paired: matching
     * source and target entries share one DatabseObjectCompareDiffResult, and unmatched entries
     * fill only one side.
     */
    public ResultVO<CompareResultQry> compareHistoryDetail(final String conditionId) {
        CompareResultQry compareResult = new CompareResultQry();
        QueryWrapper<ResultData> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("condition_id", conditionId);
        // All four kinds of rows come from this one query and are split below by type and sort. An
        // unknown condition id yields an empty list, which gives a fully built result with every
        // list and map empty.
        List<ResultData> resultDataList = resultDataMapper.selectList(queryWrapper);

        // 设置table
        TableDiff tableDiff = new TableDiff();
        // A "more" table exists only in the target, so its name goes in the target slot below; a
        // "less" table goes in the source slot.
        List<String> moreTables = resultDataList.stream().filter(t -> t.getType().equals("table") && t.getSort().equals("more"))
                .map(t -> t.getTableName()).collect(Collectors.toList());
        List<String> lessTables = resultDataList.stream().filter(t -> t.getType().equals("table") && t.getSort().equals("less"))
                .map(t -> t.getTableName()).collect(Collectors.toList());
        tableDiff.setMoreTables(moreTables);
        tableDiff.setLessTables(lessTables);
        compareResult.setTableDiff(tableDiff);

        // This flat list, with one side filled per entry, is what the table sheet of the Excel
        // export prints row by row.
        List<DatabseObjectCompareResult> databseObjectCompareResultList = new ArrayList<>();
        for (String moreTable : moreTables) {
            DatabseObjectCompareResult tableCompareResult = new DatabseObjectCompareResult();
            tableCompareResult.setTarget(moreTable);
            tableCompareResult.setType("more");
            databseObjectCompareResultList.add(tableCompareResult);
        }
        for (String lessTable : lessTables) {
            DatabseObjectCompareResult tableCompareResult = new DatabseObjectCompareResult();
            tableCompareResult.setSource(lessTable);
            tableCompareResult.setType("less");
            databseObjectCompareResultList.add(tableCompareResult);
        }
        tableDiff.setDatabseObjectCompareResultList(databseObjectCompareResultList);
        compareResult.setTableDiff(tableDiff);

        // 设置字段
        ColumnDiffQry columnDiff = new ColumnDiffQry();
        // Groups the target-only column rows by table name. Each row's content is parsed back into
        // a JSONObject, and the pairing below and the Excel export read its columnName and other
        // column keys.
        Map<String, List<ResultData>> moreTableColumnEntrys = resultDataList.stream()
                .filter(t -> t.getType().equals("column") && t.getSort().equals("more"))
                .collect(Collectors.groupingBy(ResultData::getTableName));

        Map<String, List<JSONObject>> moreTableColumns = new HashMap<>();
        Iterator<String> moreTableColumnIterator = moreTableColumnEntrys.keySet().iterator();
        while (moreTableColumnIterator.hasNext()) {
            String key = moreTableColumnIterator.next();
            List<ResultData> resultDatas = moreTableColumnEntrys.get(key);
            List<String> moreColumns = resultDatas.stream().map(t -> t.getContent()).collect(Collectors.toList());
            List<JSONObject> columnList = new ArrayList<>();
            for (String moreColumn : moreColumns) {
                columnList.add(JSONObject.parseObject(moreColumn));
            }
            moreTableColumns.put(key, columnList);
        }
        columnDiff.setMoreTableColumns(moreTableColumns);

        Map<String, List<ResultData>> lessTableColumnEntrys = resultDataList.stream()
                .filter(t -> t.getType().equals("column") && t.getSort().equals("less"))
                .collect(Collectors.groupingBy(ResultData::getTableName));
        Map<String, List<JSONObject>> lessTableColumns = new HashMap<>();
        Iterator<String> lessTableColumnIterator = lessTableColumnEntrys.keySet().iterator();
        while (lessTableColumnIterator.hasNext()) {
            String key = lessTableColumnIterator.next();
            List<ResultData> resultDatas = lessTableColumnEntrys.get(key);
            List<String> lessColumns = resultDatas.stream().map(t -> t.getContent()).collect(Collectors.toList());
            List<JSONObject> columnList = new ArrayList<>();
            for (String lessColumn : lessColumns) {
                columnList.add(JSONObject.parseObject(lessColumn));
            }
            lessTableColumns.put(key, columnList);
        }
        columnDiff.setLessTableColumns(lessTableColumns);

        // Column pairing runs per table. For a table present in both maps, names are matched
        // loosely with similarity, so names that differ only in underscores, letter case or
        // character order appear side by side as one changed column. A table present on only one
        // side contributes one-sided rows.
        List<DatabseObjectCompareDiffResult> databseColumnCompareDiffResults = new ArrayList<>();
        Iterator<String> iterator = moreTableColumns.keySet().iterator();

        // Every table seen in the target-only map is recorded here, so the final loop emits only
        // tables whose columns appear solely on the source side.
        List<String> sameTableNameList = new ArrayList<>();
        while (iterator.hasNext()) {
            String tableName = iterator.next();
            sameTableNameList.add(tableName);
            if (lessTableColumns.containsKey(tableName)) {
                List<JSONObject> lessJsonObjectList = lessTableColumns.get(tableName);
                List<JSONObject> moreJsonObjectList = moreTableColumns.get(tableName);
                // Names are normalised here, with underscores removed and letters lower-cased,
                // before matching. A null columnName makes pretreatmentStr throw a
                // NullPointerException.
                List<String> columnNameLessList = lessJsonObjectList.stream().map(t -> pretreatmentStr(t.getString("columnName")))
                        .collect(Collectors.toList());
                List<String> columnNameMoreList = moreJsonObjectList.stream().map(t -> pretreatmentStr(t.getString("columnName")))
                        .collect(Collectors.toList());

                // 可能是相同的以及字段名称近似
                List<String> columnNameSameList = new ArrayList<>();
                // Each source name is tested against every target name. A source name that matches
                // two target names is therefore added twice and later produces two identical pair
                // rows. For example, user_id and UserId both reduce to userid and match.
                for (String a : columnNameLessList) {
                    for (String b : columnNameMoreList) {
                        if (similarity(a, b)) {
                            columnNameSameList.add(a);
                        }
                    }
                }

                for (String col : columnNameSameList) {
                    DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                    // When several entries are similar to col, the first one in list order fills
                    // each side of the pair.
                    JSONObject souceJSONObj = lessJsonObjectList.stream().filter(t -> similarity(col, t.getString("columnName"))).findFirst().get();
                    JSONObject targetJSONObj = moreJsonObjectList.stream().filter(t -> similarity(col, t.getString("columnName"))).findFirst().get();
                    databseObjectCompareDiffResult.setSouce(souceJSONObj);
                    databseObjectCompareDiffResult.setTarget(targetJSONObj);
                    databseColumnCompareDiffResults.add(databseObjectCompareDiffResult);
                }

                //剩余的字段列表的对象
                List<String> restColumnNameLessList = new ArrayList<>();
                // Leftover source names are those not similar to any matched name; each becomes a
                // source-only row.
                for (String a : columnNameLessList) {
                    boolean flag = false;
                    for (String b : columnNameSameList) {
                        if (similarity(a, b)) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        restColumnNameLessList.add(a);
                    }
                }
                // Each leftover row has only the source side set. An empty or all-underscore
                // column name reduces to an empty string, which is never similar to anything, so
                // the stream finds no entry and get() throws NoSuchElementException.
                for (String col : restColumnNameLessList) {
                    DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                    JSONObject souceJSONObj = lessJsonObjectList.stream().filter(t -> similarity(col, t.getString("columnName")))
                            .findFirst().get();
                    databseObjectCompareDiffResult.setSouce(souceJSONObj);
                    databseColumnCompareDiffResults.add(databseObjectCompareDiffResult);

                }

                List<String> restColumnNameMoreList = new ArrayList<>();
                // Target names are checked against the matched source spellings by similarity, not
                // by equality. A target name counts as matched when it has the same character set
                // as any matched source name.
                for (String a : columnNameMoreList) {
                    boolean flag = false;
                    for (String b : columnNameSameList) {
                        if (similarity(a, b)) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        restColumnNameMoreList.add(a);
                    }
                }
                for (String col : restColumnNameMoreList) {
                    DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                    JSONObject targetJSONObj = moreJsonObjectList.stream().filter(t -> similarity(col, t.getString("columnName")))
                            .findFirst().get();
                    databseObjectCompareDiffResult.setTarget(targetJSONObj);
                    databseColumnCompareDiffResults.add(databseObjectCompareDiffResult);
                }
            } else {
                // This table has target-only columns and no source-only ones, so every column
                // becomes a target-only row.
                List<JSONObject> moreJsonObjectList = moreTableColumns.get(tableName);
                List<String> columnNameMoreList = moreJsonObjectList.stream().map(t -> pretreatmentStr(t.getString("columnName"))).collect(Collectors.toList());
                for (String col : columnNameMoreList) {
                    DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                    JSONObject targetJSONObj = moreJsonObjectList.stream().filter(t -> similarity(col,t.getString("columnName")))
                            .findFirst().get();
                    databseObjectCompareDiffResult.setTarget(targetJSONObj);
                    databseColumnCompareDiffResults.add(databseObjectCompareDiffResult);
                }
            }
        }


        // Handles tables whose columns differ only on the source side; tables already handled in
        // the loop above are skipped through sameTableNameList.
        Iterator<String> restIterator = lessTableColumns.keySet().iterator();
        while (restIterator.hasNext()) {
            String tableName = restIterator.next();
            if (sameTableNameList.contains(tableName)) {
                continue;
            }
            List<JSONObject> lessJsonObjectList = lessTableColumns.get(tableName);
            List<String> columnNameLessList = lessJsonObjectList.stream().map(t -> pretreatmentStr(t.getString("columnName"))).collect(Collectors.toList());
            for (String col : columnNameLessList) {
                DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                JSONObject souceJSONObj = lessJsonObjectList.stream().filter(t ->  similarity(col, t.getString("columnName"))).findFirst().get();
                databseObjectCompareDiffResult.setSouce(souceJSONObj);
                databseColumnCompareDiffResults.add(databseObjectCompareDiffResult);
            }
        }

        columnDiff.setDiff(databseColumnCompareDiffResults);
        compareResult.setColumnDiffQry(columnDiff);


        // 设置索引

        IndexDiffQry indexDiff = new IndexDiffQry();

        // Index rows are rebuilt the same way as columns. Index entries carry a columnName and a
        // seqInIndex, so an index over several columns can appear as several entries with the same
        // indexName.
        Map<String, List<ResultData>> moreTableIndexEntrys = resultDataList.stream()
                .filter(t -> t.getType().equals("index") && t.getSort().equals("more"))
                .collect(Collectors.groupingBy(ResultData::getTableName));

        Map<String, List<JSONObject>> moreTableIndexes = new HashMap<>();
        Iterator<String> moreIndexIterator = moreTableIndexEntrys.keySet().iterator();
        while (moreIndexIterator.hasNext()) {
            String key = moreIndexIterator.next();
            List<ResultData> resultDatas = moreTableIndexEntrys.get(key);
            List<String> moreIndexes = resultDatas.stream().map(t -> t.getContent()).collect(Collectors.toList());
            List<JSONObject> indexList = new ArrayList<>();
            for (String moreIndex : moreIndexes) {
                indexList.add(JSONObject.parseObject(moreIndex));
            }
            moreTableIndexes.put(key, indexList);
        }
        indexDiff.setMoreTableIndexes(moreTableIndexes);

        Map<String, List<ResultData>> lessTableIndexEntrys = resultDataList.stream()
                .filter(t -> t.getType().equals("index") && t.getSort().equals("less")).collect(Collectors.groupingBy(ResultData::getTableName));
        Map<String, List<JSONObject>> lessTableIndexes = new HashMap<>();
        Iterator<String> lessIndexIterator = lessTableIndexEntrys.keySet().iterator();
        while (lessIndexIterator.hasNext()) {
            String key = lessIndexIterator.next();
            List<ResultData> resultDatas = lessTableIndexEntrys.get(key);
            List<String> lessIndexes = resultDatas.stream().map(t -> t.getContent()).collect(Collectors.toList());
            List<JSONObject> indexList = new ArrayList<>();
            for (String lessIndex : lessIndexes) {
                indexList.add(JSONObject.parseObject(lessIndex));
            }
            lessTableIndexes.put(key, indexList);
        }
        indexDiff.setLessTableIndexes(lessTableIndexes);

        List<DatabseObjectCompareDiffResult> databseIndexCompareDiffResults = new ArrayList<>();
        Iterator<String> indexIterator = moreTableIndexes.keySet().iterator();

        List<String> sameIndexTableNameList = new ArrayList<>();
        while (indexIterator.hasNext()) {
            String tableName = indexIterator.next();
            sameIndexTableNameList.add(tableName);
            if (lessTableIndexes.containsKey(tableName)) {
                List<JSONObject> lessJsonObjectList = lessTableIndexes.get(tableName);
                List<JSONObject> moreJsonObjectList = moreTableIndexes.get(tableName);
                // Unlike columns, indexes pair by exact indexName equality with no normalisation,
                // so idx_User and idx_user stay on separate sides.
                List<String> indexNameLessList = lessJsonObjectList.stream().map(t -> t.getString("indexName")).collect(Collectors.toList());
                List<String> indexNameMoreList = moreJsonObjectList.stream().map(t -> t.getString("indexName")).collect(Collectors.toList());
                List<String> indexNameSameList = new ArrayList<>();
                // An indexName repeated in the source list is added once per occurrence. Each
                // occurrence produces a pair row built from the first matching entry on each side,
                // so a two-column index present on both sides yields two identical rows.
                indexNameLessList.stream().forEach(a1 -> {
                    if (indexNameMoreList.contains(a1))
                        indexNameSameList.add(a1);
                });
                for (String indexName : indexNameSameList) {
                    DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                    JSONObject souceJSONObj = lessJsonObjectList.stream().filter(t -> indexName.equals(t.getString("indexName")))
                            .findFirst().get();
                    JSONObject targetJSONObj = moreJsonObjectList.stream().filter(t -> indexName.equals(t.getString("indexName")))
                            .findFirst().get();
                    databseObjectCompareDiffResult.setSouce(souceJSONObj);
                    databseObjectCompareDiffResult.setTarget(targetJSONObj);
                    databseIndexCompareDiffResults.add(databseObjectCompareDiffResult);
                }

                // removeAll drops every occurrence of a matched name, so the names left are those
                // with no target counterpart at all.
                indexNameLessList.removeAll(indexNameSameList);
                for (String col : indexNameLessList) {
                    DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                    JSONObject souceJSONObj = lessJsonObjectList.stream().filter(t -> col.equals(t.getString("indexName")))
                            .findFirst().get();
                    databseObjectCompareDiffResult.setSouce(souceJSONObj);
                    databseIndexCompareDiffResults.add(databseObjectCompareDiffResult);

                }

                indexNameMoreList.removeAll(indexNameSameList);
                for (String col : indexNameMoreList) {
                    DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                    JSONObject targetJSONObj = moreJsonObjectList.stream().filter(t -> col.equals(t.getString("indexName")))
                            .findFirst().get();
                    databseObjectCompareDiffResult.setTarget(targetJSONObj);
                    databseIndexCompareDiffResults.add(databseObjectCompareDiffResult);
                }
            } else {
                // This table has no source-only indexes, so each target entry name becomes a
                // target-only row using the first entry with that name.
                List<JSONObject> moreJsonObjectList = moreTableIndexes.get(tableName);
                List<String> indexNameMoreList = moreJsonObjectList.stream().map(t -> t.getString("indexName")).collect(Collectors.toList());
                for (String col : indexNameMoreList) {
                    DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                    JSONObject targetJSONObj = moreJsonObjectList.stream().filter(t -> col.equals(t.getString("indexName")))
                            .findFirst().get();
                    databseObjectCompareDiffResult.setTarget(targetJSONObj);
                    databseIndexCompareDiffResults.add(databseObjectCompareDiffResult);
                }
            }
        }


        // Handles tables whose index differences are only on the source side.
        Iterator<String> restIndexIterator = lessTableIndexes.keySet().iterator();
        while (restIndexIterator.hasNext()) {
            String tableName = restIndexIterator.next();
            if (sameIndexTableNameList.contains(tableName)) {
                continue;
            }
            List<JSONObject> lessJsonObjectList = lessTableIndexes.get(tableName);
            List<String> indexNameLessList = lessJsonObjectList.stream().map(t -> t.getString("indexName")).collect(Collectors.toList());
            for (String col : indexNameLessList) {
                DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                JSONObject souceJSONObj = lessJsonObjectList.stream().filter(t -> col.equals(t.getString("indexName")))
                        .findFirst().get();
                databseObjectCompareDiffResult.setSouce(souceJSONObj);
                databseIndexCompareDiffResults.add(databseObjectCompareDiffResult);
            }
        }

        indexDiff.setDiff(databseIndexCompareDiffResults);
        compareResult.setIndexDiffQry(indexDiff);


        // Slice indexes follow the index logic, keyed by the index field with exact equality; type
        // and disable are shown beside the name.
        SliceIndexDiffQry sliceIndexDiff = new SliceIndexDiffQry();
        // 设置切片索引

        Map<String, List<ResultData>> moreTableSliceIndexEntrys = resultDataList.stream()
                .filter(t -> t.getType().equals("sliceIndex") && t.getSort().equals("more"))
                .collect(Collectors.groupingBy(ResultData::getTableName));

        Map<String, List<JSONObject>> moreTableSliceIndexes = new HashMap<>();
        Iterator<String> moreSliceIndexIterator = moreTableSliceIndexEntrys.keySet().iterator();
        while (moreSliceIndexIterator.hasNext()) {
            String key = moreSliceIndexIterator.next();
            List<ResultData> resultDatas = moreTableSliceIndexEntrys.get(key);
            List<String> moreSliceIndexes = resultDatas.stream().map(t -> t.getContent()).collect(Collectors.toList());
            List<JSONObject> indexList = new ArrayList<>();
            for (String moreSliceIndex : moreSliceIndexes) {
                indexList.add(JSONObject.parseObject(moreSliceIndex));
            }
            moreTableSliceIndexes.put(key, indexList);
        }
        sliceIndexDiff.setMoreTableIndexes(moreTableSliceIndexes);

        Map<String, List<ResultData>> lessTableSliceIndexEntrys = resultDataList.stream()
                .filter(t -> t.getType().equals("sliceIndex") && t.getSort().equals("less"))
                .collect(Collectors.groupingBy(ResultData::getTableName));
        Map<String, List<JSONObject>> lessTableSliceIndexes = new HashMap<>();
        Iterator<String> lessSliceIndexIterator = lessTableSliceIndexEntrys.keySet().iterator();
        while (lessSliceIndexIterator.hasNext()) {
            String key = lessSliceIndexIterator.next();
            List<ResultData> resultDatas = lessTableSliceIndexEntrys.get(key);
            List<String> lessIndexes = resultDatas.stream().map(t -> t.getContent()).collect(Collectors.toList());
            List<JSONObject> indexList = new ArrayList<>();
            for (String lessIndex : lessIndexes) {
                indexList.add(JSONObject.parseObject(lessIndex));
            }
            lessTableSliceIndexes.put(key, indexList);
        }
        sliceIndexDiff.setLessTableIndexes(lessTableSliceIndexes);

        List<DatabseObjectCompareDiffResult> databseSliceIndexCompareDiffResults = new ArrayList<>();
        Iterator<String> sliceIndexIterator = moreTableSliceIndexes.keySet().iterator();

        List<String> sameSliceIndexTableNameList = new ArrayList<>();
        while (sliceIndexIterator.hasNext()) {
            String tableName = sliceIndexIterator.next();
            sameSliceIndexTableNameList.add(tableName);
            if (lessTableSliceIndexes.containsKey(tableName)) {
                List<JSONObject> lessJsonObjectList = lessTableSliceIndexes.get(tableName);
                List<JSONObject> moreJsonObjectList = moreTableSliceIndexes.get(tableName);
                List<String> sliceIndexNameLessList = lessJsonObjectList.stream().map(t -> t.getString("index"))
                        .collect(Collectors.toList());
                List<String> sliceIndexNameMoreList = moreJsonObjectList.stream().map(t -> t.getString("index"))
                        .collect(Collectors.toList());
                List<String> sliceIndexNameSameList = new ArrayList<>();
                sliceIndexNameLessList.stream().forEach(a1 -> {
                    if (sliceIndexNameMoreList.contains(a1))
                        sliceIndexNameSameList.add(a1);
                });
                for (String sliceIndexName : sliceIndexNameSameList) {
                    DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                    JSONObject souceJSONObj = lessJsonObjectList.stream()
                            .filter(t -> sliceIndexName.equals(t.getString("index"))).findFirst().get();
                    JSONObject targetJSONObj = moreJsonObjectList.stream()
                            .filter(t -> sliceIndexName.equals(t.getString("index"))).findFirst().get();
                    databseObjectCompareDiffResult.setSouce(souceJSONObj);
                    databseObjectCompareDiffResult.setTarget(targetJSONObj);
                    databseSliceIndexCompareDiffResults.add(databseObjectCompareDiffResult);
                }

                sliceIndexNameLessList.removeAll(sliceIndexNameSameList);

                for (String col : sliceIndexNameLessList) {
                    DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                    JSONObject souceJSONObj = lessJsonObjectList.stream().filter(t -> col.equals(t.getString("index")))
                            .findFirst().get();
                    databseObjectCompareDiffResult.setSouce(souceJSONObj);
                    databseSliceIndexCompareDiffResults.add(databseObjectCompareDiffResult);
                }

                sliceIndexNameMoreList.removeAll(sliceIndexNameSameList);

                for (String col : sliceIndexNameMoreList) {
                    DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                    JSONObject targetJSONObj = moreJsonObjectList.stream().filter(t -> col.equals(t.getString("index")))
                            .findFirst().get();
                    databseObjectCompareDiffResult.setTarget(targetJSONObj);
                    databseSliceIndexCompareDiffResults.add(databseObjectCompareDiffResult);
                }
            } else {
                List<JSONObject> moreJsonObjectList = moreTableSliceIndexes.get(tableName);
                List<String> sliceIndexNameMoreList = moreJsonObjectList.stream().map(t -> t.getString("index"))
                        .collect(Collectors.toList());
                for (String col : sliceIndexNameMoreList) {
                    DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                    JSONObject targetJSONObj = moreJsonObjectList.stream().filter(t -> col.equals(t.getString("index")))
                            .findFirst().get();
                    databseObjectCompareDiffResult.setTarget(targetJSONObj);
                    databseSliceIndexCompareDiffResults.add(databseObjectCompareDiffResult);
                }
            }
        }

        Iterator<String> restSliceIndexIterator = lessTableSliceIndexes.keySet().iterator();
        while (restSliceIndexIterator.hasNext()) {
            String tableName = restSliceIndexIterator.next();
            if (sameSliceIndexTableNameList.contains(tableName)) {
                continue;
            }
            List<JSONObject> lessJsonObjectList = lessTableSliceIndexes.get(tableName);
            if (lessJsonObjectList == null) {
                continue;
            }

            List<String> indexNameLessList = lessJsonObjectList.stream().map(t -> t.getString("index"))
                    .collect(Collectors.toList());
            for (String col : indexNameLessList) {
                DatabseObjectCompareDiffResult databseObjectCompareDiffResult = new DatabseObjectCompareDiffResult();
                JSONObject souceJSONObj = lessJsonObjectList.stream().filter(t -> col.equals(t.getString("index")))
                        .findFirst().get();
                databseObjectCompareDiffResult.setSouce(souceJSONObj);
                databseSliceIndexCompareDiffResults.add(databseObjectCompareDiffResult);
            }
        }

        sliceIndexDiff.setDiff(databseSliceIndexCompareDiffResults);
        compareResult.setSliceIndexDiffQry(sliceIndexDiff);


        return ResultVO.success(compareResult);
    }

    /**
     * Loads both schemas through DatabaseQuery and derives the shared table names. It then runs
     * the table step, followed by each requested optional step against those shared tables, and
     * reports progress to the client after each load.
     */
    private CompareResult getCompareResultViaAllTables(final String conditionId, final String authToken,
                                                       @RequestBody final Compare compare) {
        CompareResult compareResult = new CompareResult();
        // 连接数据库
        DataBaseSetting sourceDataBaseSetting = dataBaseSettingService.selectOne(compare.getSourceId());
        // DatabaseUtils builds the schema query from the stored settings; the source is loaded and
        // announced before the target is opened.
        DatabaseQuery sourceQuery = DatabaseUtils.getDatabaseQuery(sourceDataBaseSetting);
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_0, "源数据库装载成功"));

        DataBaseSetting targetDataBaseSetting = dataBaseSettingService.selectOne(compare.getTargetId());
        DatabaseQuery targetQuery = DatabaseUtils.getDatabaseQuery(targetDataBaseSetting);
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_0, "目标数据库装载成功"));

        // 获取源数据库的表
        List<? extends Table> sourceTables = sourceQuery.getTables();
        List<String> sourceTableList = sourceTables.stream().map(t -> t.getTableName()).collect(Collectors.toList());
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_0,
                "源数据库检索到:" + sourceTables.size() + "个表"));

        // 获取目标数据库的表
        List<? extends Table> targetTables = targetQuery.getTables();
        List<String> targetTableList = targetTables.stream().map(t -> t.getTableName()).collect(Collectors.toList());
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_0,
                "目标数据库装载成功:" + targetTableList.size() + "个表"));

        // Shared tables are source names also present in the target, kept in source order and
        // matched by exact, case-sensitive string equality. The column and index steps look only
        // at these tables.
        List<String> listSame = new ArrayList<String>();
        sourceTableList.stream().forEach(a -> {
            if (targetTableList.contains(a))
                listSame.add(a);
        });

        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_0,
                "两库共有相同表:" + listSame.size() + "个表"));

        // 生成表的结构
        compareResult.setTableDiff(getTableCompareResult(sourceTableList, targetTableList, listSame, authToken));
        // Step names are matched exactly. An item other than column, index or sliceIndex runs no
        // step here but still raises the status count in compare.
        if (compare.getCompareItems().contains("column")) {
            compareResult.setColumnDiff(getColumnCompareResult(sourceQuery, targetQuery, listSame, authToken));
        }
        if (compare.getCompareItems().contains("index")) {
            compareResult.setIndexDiff(getIndexCompareResult(sourceQuery, targetQuery, listSame, authToken));
        }
        if (compare.getCompareItems().contains("sliceIndex")) {
            // A null list makes getSliceIndexCompareResult skip its table filter, so all slice
            // indexes of both ids are compared.
            compareResult.setSliceIndexDiff(getSliceIndexCompareResult(compare.getSourceId(), compare.getTargetId(), null, authToken));
        }

        return compareResult;
    }

    /**
     * Same flow as the all-tables path, restricted to the requested names. Example: requested [a,
     * b, c], source has a and b, target has b and c. sourcePart is [a, b], targetPart is [b, c]
     * and the shared list is [b]. Only b is compared; c is reported as more and a as less.
     */
    private CompareResult getCompareResultViaPartTables(final String conditionId, final String authToken,
                                                        @RequestBody final Compare compare) {
        CompareResult compareResult = new CompareResult();
        // 连接数据库
        DataBaseSetting sourceDataBaseSetting = dataBaseSettingService.selectOne(compare.getSourceId());
        DatabaseQuery sourceQuery = DatabaseUtils.getDatabaseQuery(sourceDataBaseSetting);
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_0, "源数据库装载成功"));

        DataBaseSetting targetDataBaseSetting = dataBaseSettingService.selectOne(compare.getTargetId());
        DatabaseQuery targetQuery = DatabaseUtils.getDatabaseQuery(targetDataBaseSetting);
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_0, "目标数据库装载成功"));

        // 获取源数据库的表
        List<? extends Table> sourceTables = sourceQuery.getTables();
        List<String> sourceTableList = sourceTables.stream().map(t -> t.getTableName()).collect(Collectors.toList());
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_0,
                "源数据库检索到:" + sourceTables.size() + "个表"));

        // Requested names missing from the source are dropped here. A name missing from both
        // databases ends up in no list and is not reported.
        List<String> sourcePartTableList = new ArrayList<>();
        compare.getTables().stream().forEach(a -> {
            if (sourceTableList.contains(a))
                sourcePartTableList.add(a);
        });

        // 获取目标数据库的表
        List<? extends Table> targetTables = targetQuery.getTables();
        List<String> targetTableList = targetTables.stream().map(t -> t.getTableName()).collect(Collectors.toList());
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_0,
                "目标数据库装载成功:" + targetTableList.size() + "个表"));
        List<String> targetPartTableList = new ArrayList<>();
        compare.getTables().stream().forEach(a -> {
            if (targetTableList.contains(a))
                targetPartTableList.add(a);
        });

        List<String> listSame = new ArrayList<String>();
        sourcePartTableList.stream().forEach(a -> {
            if (targetPartTableList.contains(a))
                listSame.add(a);
        });

        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_0,
                "两库共有相同表:" + listSame.size() + "个表"));

        // 生成表的结构
        compareResult.setTableDiff(getTableCompareResult(sourcePartTableList, targetPartTableList, listSame, authToken));
        if (compare.getCompareItems().contains("column")) {
            compareResult.setColumnDiff(getColumnCompareResult(sourceQuery, targetQuery, listSame, authToken));
        }
        if (compare.getCompareItems().contains("index")) {
            compareResult.setIndexDiff(getIndexCompareResult(sourceQuery, targetQuery, listSame, authToken));
        }
        // Unlike the all-tables path, the shared list is passed here, so slice indexes are limited
        // to the requested shared tables.
        if (compare.getCompareItems().contains("sliceIndex")) {
            compareResult.setSliceIndexDiff(
                    getSliceIndexCompareResult(compare.getSourceId(), compare.getTargetId(), listSame, authToken));
        }

        return compareResult;
    }

    /**
     * Splits table names into target-only (more) and source-only (less) by removing the shared
     * names from each input list. Type-1 messages mark the start (status 0) and end (status 1) of
     * the step; type-2 messages carry the counts.
     */
    private TableDiff getTableCompareResult(final List<String> sourceTableList, final List<String> targetTableList,
                                            final List<String> listSame, final String authToken) {
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_1, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_0, "开始"));

        // removeAll runs on copies, so the lists passed in are left unchanged.
        List<String> moreTables = new ArrayList<>(targetTableList);
        moreTables.removeAll(listSame);
        List<String> lessTables = new ArrayList<>(sourceTableList);
        lessTables.removeAll(listSame);
        TableDiff tableDiff = new TableDiff();
        tableDiff.setMoreTables(moreTables);
        tableDiff.setLessTables(lessTables);
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_0,
                "目标库比原库多:" + moreTables.size() + "个表"));
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_0,
                "原库比目标库多:" + lessTables.size() + "个表"));
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_1, ClientConst.MSG_STEP_1, ClientConst.MSG_STATUS_1, "结束"));
        return tableDiff;
    }

    /**
     * Reads every column of each database, then filters to the shared tables, so columns of tables
     * present on only one side never appear here.
     */
    private ColumnDiff getColumnCompareResult(final DatabaseQuery sourceQuery, final DatabaseQuery targetQuery,
                                              final List<String> sameTables, final String authToken) {
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_1, ClientConst.MSG_STEP_2, ClientConst.MSG_STATUS_0, "开始"));

        List<? extends Column> sourceColumns = sourceQuery.getTableColumns();
        // Each column becomes a JSON string built by concatenation. Quotes and newlines are
        // removed only from columnDef, and a null default becomes the text "null". Two columns are
        // equal only if table, name, type, nullability and default all match, so a changed type
        // shows the column once as more and once as less.
        List<String> sourceTableColumnList = sourceColumns.stream().filter(t -> sameTables.contains(t.getTableName()))
                .map(t -> "{\"tableName\":\"" + t.getTableName() + "\",\"columnName\":\"" + t.getColumnName()
                        + "\",\"columnType\":\"" + t.getColumnType() + "\",\"nullable\":\"" + t.getNullable()
                        + "\",\"columnDef\":\""
                        + String.valueOf(t.getColumnDef()).replaceAll("\"", "").replaceAll("\n", "") + "\"}")
                .collect(Collectors.toList());

        List<? extends Column> targetColumns = targetQuery.getTableColumns();
        List<String> targetTableColumnList = targetColumns.stream().filter(t -> sameTables.contains(t.getTableName()))
                .map(t -> "{\"tableName\":\"" + t.getTableName() + "\",\"columnName\":\"" + t.getColumnName()
                        + "\",\"columnType\":\"" + t.getColumnType() + "\",\"nullable\":\"" + t.getNullable()
                        + "\",\"columnDef\":\""
                        + String.valueOf(t.getColumnDef()).replaceAll("\"", "").replaceAll("\n", "") + "\"}")
                .collect(Collectors.toList());

        // listSame uses List.contains, a linear scan for each source entry, so this step grows
        // quadratically with the number of columns.
        List<String> listSame = new ArrayList<String>();
        sourceTableColumnList.stream().forEach(a -> {
            if (targetTableColumnList.contains(a))
                listSame.add(a);
        });

        List<String> moreColumns = new ArrayList<>(targetTableColumnList);
        moreColumns.removeAll(listSame);
        // Grouping parses each string back only to read its tableName, giving a map from table
        // name to that table's differing column strings.
        Map<String, List<String>> moreTableColumns = moreColumns.stream().collect(
                Collectors.groupingBy(t -> JSONObject.parseObject(t).getString("tableName")));

        List<String> lessColumns = new ArrayList<>(sourceTableColumnList);
        lessColumns.removeAll(listSame);
        Map<String, List<String>> lessTableColumns = lessColumns.stream().collect(
                Collectors.groupingBy(t -> JSONObject.parseObject(t).getString("tableName")));

        ColumnDiff columnDiff = new ColumnDiff();
        columnDiff.setMoreTableColumns(moreTableColumns);
        columnDiff.setLessTableColumns(lessTableColumns);
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_2, ClientConst.MSG_STATUS_0,
                "目标库比原库多:" + moreTableColumns.size() + "个字段"));
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_2, ClientConst.MSG_STATUS_0,
                "原库比目标库多:" + lessTableColumns.size() + "个字段"));
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_1, ClientConst.MSG_STEP_2, ClientConst.MSG_STATUS_1, "结束"));
        return columnDiff;
    }

    /**
     * Works like the column step, but on the index metadata of the shared tables.
     */
    private IndexDiff getIndexCompareResult(final DatabaseQuery sourceQuery, final DatabaseQuery targetQuery,
                                            final List<String> sameTables, final String authToken) {
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_1, ClientConst.MSG_STEP_3, ClientConst.MSG_STATUS_0, "开始"));
        List<? extends Index> sourceIndexes = sourceQuery.getIndexes();
        // Each Index element becomes one string that includes its column name and its position in
        // the index, and entries are compared by exact string equality.
        List<String> sourceTableIndexList = sourceIndexes.stream().filter(t -> sameTables.contains(t.getTableName()))
                .map(t -> "{\"tableName\":\"" + t.getTableName() + "\",\"indexType\":\"" + t.getIndexType()
                        + "\",\"indexName\":\"" + t.getIndexName() + "\",\"columnName\":\"" + t.getColumnName()
                        + "\",\"seqInIndex\":\"" + t.getSeqInIndex() + "\"}")
                .collect(Collectors.toList());

        List<? extends Index> targetIndexes = targetQuery.getIndexes();
        List<String> targetTableIndexList = targetIndexes.stream().filter(t -> sameTables.contains(t.getTableName()))
                .map(t -> "{\"tableName\":\"" + t.getTableName() + "\",\"indexType\":\"" + t.getIndexType()
                        + "\",\"indexName\":\"" + t.getIndexName() + "\",\"columnName\":\"" + t.getColumnName()
                        + "\",\"seqInIndex\":\"" + t.getSeqInIndex() + "\"}")
                .collect(Collectors.toList());

        List<String> listSame = new ArrayList<String>();
        sourceTableIndexList.stream().forEach(a -> {
            if (targetTableIndexList.contains(a))
                listSame.add(a);
        });

        // A renamed index, or a column moved to another position in an index, shows the affected
        // entries once as more and once as less.
        List<String> moreIndexes = new ArrayList<>(targetTableIndexList);
        moreIndexes.removeAll(listSame);
        Map<String, List<String>> moreTableIndexes = moreIndexes.stream().collect(
                Collectors.groupingBy(t -> JSONObject.parseObject(t).getString("tableName")));

        List<String> lessIndexes = new ArrayList<>(sourceTableIndexList);
        lessIndexes.removeAll(listSame);
        Map<String, List<String>> lessTableIndexes = lessIndexes.stream().collect(
                Collectors.groupingBy(t -> JSONObject.parseObject(t).getString("tableName")));
        IndexDiff indexDiff = new IndexDiff();
        indexDiff.setMoreTableIndexes(moreTableIndexes);
        indexDiff.setLessTableIndexes(lessTableIndexes);
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_3, ClientConst.MSG_STATUS_0,
                "目标库比原库多:" + moreTableIndexes.size() + "个索引"));
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_3, ClientConst.MSG_STATUS_0,
                "原库比目标库多:" + lessTableIndexes.size() + "个索引"));
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_1, ClientConst.MSG_STEP_3, ClientConst.MSG_STATUS_1, "结束"));
        return indexDiff;
    }


    /**
     * Reads the stored slice index records of both ids and compares them the way the column step
     * compares columns.
     */
    private SliceIndexDiff getSliceIndexCompareResult(final String sourceId, final String targetId,
                                                      final List<String> sameTables, final String authToken) {
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_1, ClientConst.MSG_STEP_4, ClientConst.MSG_STATUS_0, "开始"));
        List<SliceIndex> sourceSliceIndices = structRepositoryService.getSliceIndexBySourceId(sourceId);
        List<SliceIndex> targetSliceIndices = structRepositoryService.getSliceIndexBySourceId(targetId);

        // A null table list turns this filter off, so every slice index of both ids is compared.
        // The all-tables path passes null and relies on this. Slice indexes come from
        // structRepositoryService by id, not from the live databases.
        if (sameTables != null) {
            sourceSliceIndices = sourceSliceIndices.stream().filter(t -> sameTables.contains(t.getTable()))
                    .collect(Collectors.toList());
            targetSliceIndices = targetSliceIndices.stream().filter(t -> sameTables.contains(t.getTable()))
                    .collect(Collectors.toList());
        }

        // type and the disabled flag are part of each string, so toggling disabled on one side
        // makes the same index appear as both more and less.
        List<String> sourceSliceIndexList = sourceSliceIndices.stream()
                .map(t -> "{\"tableName\":\"" + t.getTable() + "\",\"index\":\"" + t.getIndex() + "\",\"type\":\""
                        + t.getType() + "\",\"disable\":\"" + t.getDisabled() + "\"}")
                .collect(Collectors.toList());
        List<String> targetSliceIndexList = targetSliceIndices.stream()
                .map(t -> "{\"tableName\":\"" + t.getTable() + "\",\"index\":\"" + t.getIndex() + "\",\"type\":\""
                        + t.getType() + "\",\"disable\":\"" + t.getDisabled() + "\"}")
                .collect(Collectors.toList());

        List<String> listSame = new ArrayList<String>();
        sourceSliceIndexList.stream().forEach(a -> {
            if (targetSliceIndexList.contains(a))
                listSame.add(a);
        });

        List<String> moreSliceIndexes = new ArrayList<>(targetSliceIndexList);
        moreSliceIndexes.removeAll(listSame);
        Map<String, List<String>> moreTableSliceIndexes = moreSliceIndexes.stream().collect(
                Collectors.groupingBy(t -> JSONObject.parseObject(t).getString("tableName")));

        List<String> lessSliceIndexes = new ArrayList<>(sourceSliceIndexList);
        lessSliceIndexes.removeAll(listSame);
        Map<String, List<String>> lessTableSliceIndexes = lessSliceIndexes.stream().collect(
                Collectors.groupingBy(t -> JSONObject.parseObject(t).getString("tableName")));

        SliceIndexDiff sliceIndexDiff = new SliceIndexDiff();
        sliceIndexDiff.setMoreTableIndexes(moreTableSliceIndexes);
        sliceIndexDiff.setLessTableIndexes(lessTableSliceIndexes);
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_4, ClientConst.MSG_STATUS_0,
                "目标库比原库多:" + moreTableSliceIndexes.size() + "个切片索引"));
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_2, ClientConst.MSG_STEP_4, ClientConst.MSG_STATUS_0,
                "原库比目标库多:" + lessTableSliceIndexes.size() + "个切片索引"));
        sendInfo(authToken, new MessageInfo(ClientConst.MSG_TYPE_1, ClientConst.MSG_STEP_4, ClientConst.MSG_STATUS_1, "结束"));
        return sliceIndexDiff;
    }

    /**
     * Failures to deliver progress are printed and swallowed, so a closed or missing websocket for
     * the token does not interrupt a comparison.
     */
    private void sendInfo(final String token, final MessageInfo msg) {
        try {
            MyWebSocket.sendInfo(token, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one document per database into directories named after the condition id with _source
     * and _target suffixes.
     */
    private void buildDiffDoc(final String conditionId, final DataBaseSetting sourceDataBaseSetting,
                              final DataBaseSetting targetDataBaseSetting) {
        String sourceFileOutputDir = conditionId + "_source";
        String targetFileOutputDir = conditionId + "_target";
        buildDoc(sourceFileOutputDir, sourceDataBaseSetting);
        buildDoc(targetFileOutputDir, targetDataBaseSetting);
    }

    /**
     * Builds a dedicated HikariCP pool from the stored settings and runs the screw documentation
     * engine on it to produce a Word file through the freemarker template.
     */
    private void buildDoc(final String fileOutputDir, final DataBaseSetting dataBaseSetting) {
        HikariConfig hikariConfig = DatabaseUtils.getHikariConfig(dataBaseSetting);

        // 生成配置
        // A MySQL Connector/J property that makes the driver read metadata through
        // INFORMATION_SCHEMA.
        hikariConfig.addDataSourceProperty("useInformationSchema", "true");
        // Keeps the pool small: two idle connections at minimum and five in total at most.
        hikariConfig.setMinimumIdle(2);
        hikariConfig.setMaximumPoolSize(5);
        // 创建HikariCP连接池
        DataSource dataSource = new HikariDataSource(hikariConfig);

        // 生成文档
        EngineConfig engineConfig = EngineConfig.builder()
                // 生成文件路径
                .fileOutputDir(fileOutputDir)
                // 打开目录
                .openOutputDir(true)
                // 文件类型
                .fileType(EngineFileType.WORD)
                // 生成模板实现
                .produceType(EngineTemplateType.freemarker).build();

        // 忽略表
        ArrayList<String> ignoreTableName = new ArrayList<>();
        // The literal name test is excluded as a whole table name, as a prefix and as a suffix, so
        // tables such as test_log or order_test are left out of the document.
        ignoreTableName.add("test");
        // 忽略表前缀
        ArrayList<String> ignorePrefix = new ArrayList<>();
        ignorePrefix.add("test");
        // 忽略表后缀
        ArrayList<String> ignoreSuffix = new ArrayList<>();
        ignoreSuffix.add("test");
        ProcessConfig processConfig = ProcessConfig.builder()
                // 忽略表名
                .ignoreTableName(ignoreTableName)
                // 忽略表前缀
                .ignoreTablePrefix(ignorePrefix)
                // 忽略表后缀
                .ignoreTableSuffix(ignoreSuffix).build();
        // 配置
        Configuration config = Configuration.builder().version("1.0.0").description("数据库设计文档生成")
                .dataSource(dataSource).engineConfig(engineConfig).produceConfig(processConfig).build();

        // 执行生成
        new DocumentationExecute(config).execute();
    }


    /**
     * Character-set Jaccard ratio: distinct characters in common divided by distinct characters in
     * either string. Two nulls give 1, one null gives 0, and two empty strings give 1. Example:
     * abc and bcd share {b, c} and their union has 4 characters, so the result is 0.5.
     */
    public static float jaccard(String a, String b) {
        if (a == null && b == null) {
            return 1;
        } else if (!(a == null) && !(b == null)) {
            Set<Character> s1 = new HashSet<Character>();
            Set<Character> s2 = new HashSet<Character>();
            for (int i = 0; i < a.length(); i++) {
                s1.add(a.charAt(i));
            }
            for (int j = 0; j < b.length(); j++) {
                s2.add(b.charAt(j));
            }
            // The nested loop counts shared characters; the merge count is the size of s1 plus s2
            // minus the common count, which is the size of the union.
            float mergeNum = 0;
            float commonNum = 0;
            Iterator<Character> iter1 = s1.iterator();
            while (iter1.hasNext()) {
                Character ch1 = iter1.next();
                Iterator<Character> iter2 = s2.iterator();
                while (iter2.hasNext()) {
                    Character ch2 = iter2.next();
                    if (ch1.equals(ch2)) {
                        commonNum++;
                    }
                }
            }
            mergeNum = s1.size() + s2.size() - commonNum;
            return mergeNum == 0 ? 1 : commonNum / mergeNum;
        } else {
            return 0;
        }
    }

    /**
     * Same ratio as jaccard, but returns 0 when either side is empty; this is the version
     * similarity uses. Example: ab and bc give intersection {b} and union {a, b, c}, so 1/3.
     */
    private static Double calculateJaccardSimilarity(CharSequence left, CharSequence right) {

        Set<String> intersectionSet = new HashSet<String>();// 交集
        Set<String> unionSet = new HashSet<String>();// 并集

        boolean unionFilled = false;
        int leftLength = left.length();
        int rightLength = right.length();
        if (leftLength == 0 || rightLength == 0) {
            return 0D;
        }

        // The union gets every right-hand character only during the first pass over the left
        // string; unionFilled stops them being added again on later passes.
        for (int leftIndex = 0; leftIndex < leftLength; leftIndex++) {
            unionSet.add(String.valueOf(left.charAt(leftIndex)));

            for(int rightIndex = 0; rightIndex < rightLength; rightIndex ++){
                if(!unionFilled){
                    unionSet.add(String.valueOf(right.charAt(rightIndex)));
                }
                if (left.charAt(leftIndex) == right.charAt(rightIndex)) {
                    intersectionSet.add(String.valueOf(left.charAt(leftIndex)));
                }
            }
            unionFilled = true;
        }

        // The left string is non-empty at this point, so the union holds at least one character
        // and the division is never by zero.
        return (double) intersectionSet.size() / unionSet.size();
    }

    /**
     * Normalises a name by deleting underscores and lower-casing with the default locale; a null
     * argument throws NullPointerException.
     */
    private static String pretreatmentStr(String str){
        str = str.replaceAll("_","");
        str = str.toLowerCase();
        return str;
    }
    /**
     * Matches two names when their normalised forms use the same set of characters, ignoring order
     * and repetition. Example: order_id and Id_Order both reduce to the set {o, r, d, e, i} and
     * match. This is the only test used to match column names in the history view.
     */
    private static boolean similarity(String a,String b){
        a = pretreatmentStr(a);
        b = pretreatmentStr(b);
        Double similarityNum = calculateJaccardSimilarity(a,b);
        // A ratio below 1 can pass this threshold only if the union has more than 10000 distinct
        // characters, so for column names it effectively requires identical character sets.
        if(similarityNum>0.9999){
            return true;
        }
        return false;
    }

    /**
     * Prints the match for term_sales_id and term_salas_id. Both reduce to the character set {t,
     * e, r, m, s, a, l, i, d}, so the line ends in true.
     */
    public static void main(String[] args) {
        System.out.println("term_sales_id <=> term_salas_id \t"+similarity("term_sales_id","term_salas_id"));
    }


    /**
     * Builds the workbook from the stored history view, so it reflects saved rows rather than a
     * fresh comparison. Null is returned when the lookup reports failure with no data, or when
     * writing fails.
     */
    public ByteArrayInputStream outputCompareResult2Excel(final String id) {
        ResultVO<CompareResultQry> compareResultQryResultVO = compareHistoryDetail(id);
        // The early return needs both a failed status and missing data; a failed result that still
        // carries data is exported anyway.
        if (!compareResultQryResultVO.isSuccess() && compareResultQryResultVO.getResultData() == null) {
            return null;
        }
        CompareResultQry compareResultQry = compareResultQryResultVO.getResultData();
        try {
            // Sheets are created in the order tables, columns, indexes, slice indexes. Each writer
            // builds its own header row and cell styles inside this one workbook.
            Workbook workbook = new XSSFWorkbook();

            // 表
            Sheet sheet1 = workbook.createSheet("表差异");
            contractTableDiff(compareResultQry, workbook, sheet1);

            // 字段
            Sheet sheet2 = workbook.createSheet("字段差异");
            contractColumnDiff(compareResultQry, workbook, sheet2);

            Sheet sheet3 = workbook.createSheet("索引差异");
            contractIndexDiff(compareResultQry, workbook, sheet3);

            Sheet sheet4 = workbook.createSheet("切片索引差异");
            contractSliceIndexDiff(compareResultQry, workbook, sheet4);

            // 生存excel
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The whole workbook is written into memory and returned as a byte stream, so the
            // caller gets readable bytes without any file on disk.
            workbook.write(outputStream);
            return new ByteArrayInputStream(outputStream.toByteArray());

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Column A lists source-only tables under a rose header and column B lists target-only tables
     * under a lime header. Each data row fills just one of the two, because each entry has only
     * its source or its target set.
     */
    private void contractTableDiff(final CompareResultQry compareResultQry, final Workbook workbook,
                                   final Sheet sheet) {
        // 创建表头
        Row row = sheet.createRow(0);

        // 创建单元格样式
        CellStyle headerCellStyle1 = workbook.createCellStyle();
        headerCellStyle1.setFillForegroundColor(IndexedColors.ROSE.getIndex());
        headerCellStyle1.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        CellStyle headerCellStyle2 = workbook.createCellStyle();
        headerCellStyle2.setFillForegroundColor(IndexedColors.LIME.getIndex());
        headerCellStyle2.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        // 调整列宽
        sheet.setColumnWidth(0, 10 * 1024);
        // Widths are in 1/256 of a character, so 10 * 1024 = 10240 makes each column about 40
        // characters wide.
        sheet.setColumnWidth(1, 10 * 1024);

        // 创建表头单元格
        Cell cellA = row.createCell(0);
        cellA.setCellValue("缺少的表");
        cellA.setCellStyle(headerCellStyle1);
        Cell cellB = row.createCell(1);
        cellB.setCellValue("多余的表");
        cellB.setCellStyle(headerCellStyle2);

        // Rows follow the list order built in compareHistoryDetail: all target-only tables first,
        // then the source-only ones.
        List<DatabseObjectCompareResult> databseObjectCompareResultList = compareResultQry.getTableDiff().getDatabseObjectCompareResultList();

        int i = 1;
        for (DatabseObjectCompareResult databseObjectCompareResult : databseObjectCompareResultList) {
            Row dataRow = sheet.createRow(i++);
            dataRow.createCell(0).setCellValue(databseObjectCompareResult.getSource());
            dataRow.createCell(1).setCellValue(databseObjectCompareResult.getTarget());
        }
    }

    /**
     * Columns 0 to 4 describe the source column and 5 to 9 the target one. A paired row fills both
     * halves; a one-sided row leaves the other half empty. Rose marks the source header and lime
     * the target header, as in the table sheet.
     */
    private void contractColumnDiff(final CompareResultQry compareResultQry, final Workbook workbook,
                                    final Sheet sheet) {
        // 创建表头
        Row row = sheet.createRow(0);

        // 创建单元格样式
        CellStyle headerCellStyle1 = workbook.createCellStyle();
        headerCellStyle1.setFillForegroundColor(IndexedColors.ROSE.getIndex());
        headerCellStyle1.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        CellStyle headerCellStyle2 = workbook.createCellStyle();
        headerCellStyle2.setFillForegroundColor(IndexedColors.LIME.getIndex());
        headerCellStyle2.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        // 调整列宽
        sheet.setColumnWidth(0, 10 * 1024);
        // Only the two table-name columns are widened; the other columns keep the default width.
        sheet.setColumnWidth(5, 10 * 1024);

        // 创建表头单元格
        Cell cell0 = row.createCell(0);
        cell0.setCellValue("表名称");
        cell0.setCellStyle(headerCellStyle1);
        Cell cell1 = row.createCell(1);
        cell1.setCellValue("字段名称");
        cell1.setCellStyle(headerCellStyle1);
        Cell cell2 = row.createCell(2);
        cell2.setCellValue("类型");
        cell2.setCellStyle(headerCellStyle1);
        Cell cell3 = row.createCell(3);
        cell3.setCellValue("允许为空");
        cell3.setCellStyle(headerCellStyle1);
        Cell cell4 = row.createCell(4);
        cell4.setCellValue("默认值");
        cell4.setCellStyle(headerCellStyle1);

        Cell cell5 = row.createCell(5);
        cell5.setCellValue("表名称");
        cell5.setCellStyle(headerCellStyle2);
        Cell cell6 = row.createCell(6);
        cell6.setCellValue("字段名称");
        cell6.setCellStyle(headerCellStyle2);
        Cell cell7 = row.createCell(7);
        cell7.setCellValue("类型");
        cell7.setCellStyle(headerCellStyle2);
        Cell cell8 = row.createCell(8);
        cell8.setCellValue("允许为空");
        cell8.setCellStyle(headerCellStyle2);
        Cell cell9 = row.createCell(9);
        cell9.setCellValue("默认值");
        cell9.setCellStyle(headerCellStyle2);

        // Each DatabseObjectCompareDiffResult becomes one row, in the order the pairing produced
        // them.
        List<DatabseObjectCompareDiffResult> diff = compareResultQry.getColumnDiffQry().getDiff();
        int i = 1;
        for (DatabseObjectCompareDiffResult databseObjectCompareDiffResult : diff) {
            Row dataRow = sheet.createRow(i++);
            JSONObject souce = databseObjectCompareDiffResult.getSouce();
            JSONObject target = databseObjectCompareDiffResult.getTarget();
            // The source half counts up from column 0; the target half starts at 5 with its own
            // counter.
            if (souce != null) {
                int index = 0;
                dataRow.createCell(index++).setCellValue(souce.getString("tableName"));
                dataRow.createCell(index++).setCellValue(souce.getString("columnName"));
                dataRow.createCell(index++).setCellValue(souce.getString("columnType"));
                dataRow.createCell(index++).setCellValue(souce.getString("nullable"));
                dataRow.createCell(index++).setCellValue(souce.getString("columnDef"));
            }
            if (target != null) {
                int index = 5;
                dataRow.createCell(index++).setCellValue(target.getString("tableName"));
                dataRow.createCell(index++).setCellValue(target.getString("columnName"));
                dataRow.createCell(index++).setCellValue(target.getString("columnType"));
                dataRow.createCell(index++).setCellValue(target.getString("nullable"));
                dataRow.createCell(index++).setCellValue(target.getString("columnDef"));
            }
        }

    }

    /**
     * Index sheet with the same two five-column halves, filled from each entry's tableName,
     * columnName, indexName, seqInIndex and indexType keys.
     */
    private void contractIndexDiff(final CompareResultQry compareResultQry, final Workbook workbook,
                                   final Sheet sheet) {
        // 创建表头
        Row row = sheet.createRow(0);

        // 创建单元格样式
        CellStyle headerCellStyle1 = workbook.createCellStyle();
        headerCellStyle1.setFillForegroundColor(IndexedColors.ROSE.getIndex());
        headerCellStyle1.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        CellStyle headerCellStyle2 = workbook.createCellStyle();
        headerCellStyle2.setFillForegroundColor(IndexedColors.LIME.getIndex());
        headerCellStyle2.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        // 调整列宽
        sheet.setColumnWidth(0, 25 * 256);
        // These widths use 256 units per character: 25 * 256 gives table names 25 characters, and
        // 20 * 256 gives column and index names 20.
        sheet.setColumnWidth(1, 20 * 256);
        sheet.setColumnWidth(2, 20 * 256);
        sheet.setColumnWidth(5, 25 * 256);
        sheet.setColumnWidth(6, 20 * 256);
        sheet.setColumnWidth(7, 20 * 256);

        // 创建表头单元格
        Cell cell0 = row.createCell(0);
        cell0.setCellValue("表名称");
        cell0.setCellStyle(headerCellStyle1);
        Cell cell1 = row.createCell(1);
        cell1.setCellValue("字段名称");
        cell1.setCellStyle(headerCellStyle1);
        Cell cell2 = row.createCell(2);
        cell2.setCellValue("索引名称");
        cell2.setCellStyle(headerCellStyle1);
        Cell cell3 = row.createCell(3);
        cell3.setCellValue("索引位置");
        cell3.setCellStyle(headerCellStyle1);
        Cell cell4 = row.createCell(4);
        cell4.setCellValue("类型");
        cell4.setCellStyle(headerCellStyle1);

        Cell cell5 = row.createCell(5);
        cell5.setCellValue("表名称");
        cell5.setCellStyle(headerCellStyle2);
        Cell cell6 = row.createCell(6);
        cell6.setCellValue("字段名称");
        cell6.setCellStyle(headerCellStyle2);
        Cell cell7 = row.createCell(7);
        cell7.setCellValue("索引名称");
        cell7.setCellStyle(headerCellStyle2);
        Cell cell8 = row.createCell(8);
        cell8.setCellValue("索引位置");
        cell8.setCellStyle(headerCellStyle2);
        Cell cell9 = row.createCell(9);
        cell9.setCellValue("类型");
        cell9.setCellStyle(headerCellStyle2);

        // Rows follow the pairing order from compareHistoryDetail. Tables are visited in hash map
        // order, and each table with target-side entries contributes its pairs, then its source
        // leftovers, then its target leftovers; source-only tables come last.
        List<DatabseObjectCompareDiffResult> diff = compareResultQry.getIndexDiffQry().getDiff();

        int i = 1;
        for (DatabseObjectCompareDiffResult databseObjectCompareDiffResult : diff) {
            Row dataRow = sheet.createRow(i++);
            JSONObject souce = databseObjectCompareDiffResult.getSouce();
            JSONObject target = databseObjectCompareDiffResult.getTarget();
            if (souce != null) {
                int index = 0;
                dataRow.createCell(index++).setCellValue(souce.getString("tableName"));
                dataRow.createCell(index++).setCellValue(souce.getString("columnName"));
                dataRow.createCell(index++).setCellValue(souce.getString("indexName"));
                dataRow.createCell(index++).setCellValue(souce.getString("seqInIndex"));
                dataRow.createCell(index++).setCellValue(souce.getString("indexType"));
            }
            if (target != null) {
                int index = 5;
                dataRow.createCell(index++).setCellValue(target.getString("tableName"));
                dataRow.createCell(index++).setCellValue(target.getString("columnName"));
                dataRow.createCell(index++).setCellValue(target.getString("indexName"));
                dataRow.createCell(index++).setCellValue(target.getString("seqInIndex"));
                dataRow.createCell(index++).setCellValue(target.getString("indexType"));
            }
        }

    }

    /**
     * Slice index sheet with four columns per side: table, index, type and disabled flag, at 0 to
     * 3 for the source and 4 to 7 for the target.
     */
    private void contractSliceIndexDiff(final CompareResultQry compareResultQry, final Workbook workbook,
                                         final Sheet sheet) {
        Row row = sheet.createRow(0);

        // 创建单元格样式
        CellStyle headerCellStyle1 = workbook.createCellStyle();
        headerCellStyle1.setFillForegroundColor(IndexedColors.ROSE.getIndex());
        headerCellStyle1.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        CellStyle headerCellStyle2 = workbook.createCellStyle();
        headerCellStyle2.setFillForegroundColor(IndexedColors.LIME.getIndex());
        headerCellStyle2.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        // 调整列宽
        sheet.setColumnWidth(0, 25 * 256);
        sheet.setColumnWidth(1, 20 * 256);
        sheet.setColumnWidth(2, 20 * 256);
        // The target half starts at column 4 here, so its widths are set on columns 4 to 6.
        sheet.setColumnWidth(4, 25 * 256);
        sheet.setColumnWidth(5, 20 * 256);
        sheet.setColumnWidth(6, 20 * 256);

        // 创建表头单元格
        Cell cell0 = row.createCell(0);
        cell0.setCellValue("表名称");
        cell0.setCellStyle(headerCellStyle1);
        Cell cell1 = row.createCell(1);
        cell1.setCellValue("索引名称");
        cell1.setCellStyle(headerCellStyle1);
        Cell cell2 = row.createCell(2);
        cell2.setCellValue("类型");
        cell2.setCellStyle(headerCellStyle1);
        Cell cell3 = row.createCell(3);
        cell3.setCellValue("是否禁用");
        cell3.setCellStyle(headerCellStyle1);

        Cell cell4 = row.createCell(4);
        cell4.setCellValue("表名称");
        cell4.setCellStyle(headerCellStyle2);
        Cell cell5 = row.createCell(5);
        cell5.setCellValue("索引名称");
        cell5.setCellStyle(headerCellStyle2);
        Cell cell6 = row.createCell(6);
        cell6.setCellValue("类型");
        cell6.setCellStyle(headerCellStyle2);
        Cell cell7 = row.createCell(7);
        cell7.setCellValue("是否禁用");
        cell7.setCellStyle(headerCellStyle2);

        List<DatabseObjectCompareDiffResult> diff = compareResultQry.getSliceIndexDiffQry().getDiff();
        int i = 1;
        for (DatabseObjectCompareDiffResult databseObjectCompareDiffResult : diff) {
            Row dataRow = sheet.createRow(i++);
            JSONObject souce = databseObjectCompareDiffResult.getSouce();
            JSONObject target = databseObjectCompareDiffResult.getTarget();
            // One counter serves both halves and is reset to 4 before the target cells, so the
            // target side lands in the same columns whether or not a source side was written.
            int index = 0;
            if (souce != null) {
                dataRow.createCell(index++).setCellValue(souce.getString("tableName"));
                dataRow.createCell(index++).setCellValue(souce.getString("index"));
                dataRow.createCell(index++).setCellValue(souce.getString("type"));
                dataRow.createCell(index++).setCellValue(souce.getString("disable"));
            }
            if (target != null) {
                index = 4;
                dataRow.createCell(index++).setCellValue(target.getString("tableName"));
                dataRow.createCell(index++).setCellValue(target.getString("index"));
                dataRow.createCell(index++).setCellValue(target.getString("type"));
                dataRow.createCell(index++).setCellValue(target.getString("disable"));
            }
        }

    }
}
