/*
 * Tests the history endpoints on real comparisons: the listing, the detail with paired rows, the
 * two Excel exports, and deletion. Each test first runs compareAll on freshly added settings, then
 * finds its own entry by conditionId among whatever earlier tests stored.
 */
package com.selvizo.sqldelta.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvizo.sqldelta.ApiTestBase;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CompareHistoryTest extends ApiTestBase {

    @BeforeAll
    static void databases() throws Exception {
        // Shared with DataBaseCompareControllerTest; the databases are rebuilt at most once per
        // JVM.
        createCompareDatabases();
    }

    /**
     * Each row of a sheet as text, cells joined by "|".
     */
    private static List<String> rows(Sheet sheet) {
        List<String> rows = new ArrayList<>();
        for (Row row : sheet) {
            StringBuilder text = new StringBuilder();
            // getLastCellNum is one past the last cell index, so the loop covers every cell up to
            // the last one written. Missing cells read as empty, so a row with only a target side
            // starts with empty fields, as in "|new_log".
            for (int i = 0; i < row.getLastCellNum(); i++) {
                // Every cell must be a text cell; POI's getStringCellValue throws on a numeric
                // one.
                text.append(i > 0 ? "|" : "").append(row.getCell(i) == null ? "" : row.getCell(i).getStringCellValue());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    void historyListsNewestFirstWithBothSettings() throws Exception {
        String conditionId = compareAll("mysql", "column").getString("conditionId");
        JSONArray history = post(API + "listQueryHistory", new JSONObject()).getJSONArray("resultData");
        // Newest first means each createDate string compares greater than or equal to the one
        // after it.
        for (int i = 1; i < history.size(); i++) {
            assertTrue(history.getJSONObject(i - 1).getString("createDate").compareTo(history.getJSONObject(i).getString("createDate")) >= 0);
        }
        // get() fails the test with NoSuchElementException if this comparison's entry is missing
        // from the list.
        JSONObject entry = history.stream().map(t -> (JSONObject) t).filter(t -> conditionId.equals(t.getString("id")))
            .findFirst().get();
        assertEquals("sqldelta_t_src", entry.getJSONObject("sourceInfo").getString("user"));
        assertEquals("sqldelta_t_tgt", entry.getJSONObject("targetInfo").getString("user"));
        // conditionContent comes back as a parsed object holding the request as it was sent.
        assertEquals(List.of("column"), entry.getJSONObject("conditionContent").getJSONArray("compareItems"));
    }

    @Test
    void detailPairsTheRowsOfEachSide() throws Exception {
        String conditionId = compareAll("postgresql", "column", "index", "sliceIndex").getString("conditionId");
        JSONObject detail = post(API + "getCompareDetail", new JSONObject().fluentPut("id", conditionId)).getJSONObject("resultData");
        // sourceInfo must be the setting named by the stored request's sourceId.
        assertEquals(detail.getJSONObject("compare").getString("sourceId"), detail.getJSONObject("sourceInfo").getString("id"));
        assertEquals("sqldelta_t_tgt", detail.getJSONObject("targetInfo").getString("user"));

        List<String> columns = new ArrayList<>();
        for (Object row : detail.getJSONObject("columnDiffQry").getJSONArray("diff")) {
            JSONObject souce = ((JSONObject) row).getJSONObject("souce");
            JSONObject target = ((JSONObject) row).getJSONObject("target");
            // Each row becomes "source type>target type", with - for a missing side. Sorted, phone
            // gives "->varchar(20)", name gives "varchar(32)>varchar(64)" and email gives
            // "varchar(64)>-"; id matches on both sides and has no row.
            columns.add((souce == null ? "-" : souce.getString("columnType")) + ">" + (target == null ? "-" : target.getString("columnType")));
        }
        columns.sort(null);
        assertEquals(List.of("-" + ">varchar(20)", "varchar(32)>varchar(64)", "varchar(64)>-"), columns);

        JSONArray indexes = detail.getJSONObject("indexDiffQry").getJSONArray("diff");
        // One row for idx_name and one for idx_phone.
        assertEquals(2, indexes.size());
        JSONArray slices = detail.getJSONObject("sliceIndexDiffQry").getJSONArray("diff");
        // The source-only si_a is row 0 and the target-only si_b is row 1, each with just one side
        // filled.
        assertEquals("si_a", slices.getJSONObject(0).getJSONObject("souce").getString("index"));
        assertEquals("si_b", slices.getJSONObject(1).getJSONObject("target").getString("index"));

        // An unknown id still answers empty lists rather than failing.
        JSONObject unknown = post(API + "getCompareDetail", new JSONObject().fluentPut("id", "unknown")).getJSONObject("resultData");
        assertEquals(0, unknown.getJSONObject("tableDiff").getJSONArray("databseObjectCompareResultList").size());
        assertEquals(0, unknown.getJSONObject("columnDiffQry").getJSONArray("diff").size());
    }

    @Test
    void workbookHoldsFourSheetsWithEachSideUnderItsHeaders() throws Exception {
        String conditionId = compareAll("mysql", "index", "sliceIndex").getString("conditionId");
        // outputCompare answers the raw workbook bytes on GET, while outputCompareV2 answers the
        // same workbook as Base64 text in resultData. Both are then checked in the same way.
        byte[] xlsx = send("GET", API + "outputCompare?id=" + conditionId, "application/json", new byte[0]).body();
        byte[] xlsxV2 = Base64.getDecoder().decode(post(API + "outputCompareV2", new JSONObject().fluentPut("id", conditionId))
            .getString("resultData"));

        for (byte[] file : new byte[][] {xlsx, xlsxV2}) {
            try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(file))) {
                assertEquals(4, workbook.getNumberOfSheets());
                // Row 0 is the header. The source-only old_log sits under the first column and the
                // target-only new_log under the second, with new_log's row first.
                assertEquals(List.of("缺少的表|多余的表", "|new_log", "old_log|"), rows(workbook.getSheet("表差异")));
                // Four cells per side. The source-only row ends after its four cells, and the
                // target-only row leaves the four source cells empty. The shared si_o on orders
                // has no row.
                assertEquals(List.of("表名称|索引名称|类型|是否禁用|表名称|索引名称|类型|是否禁用",
                    "users|si_a|hash|false", "||||users|si_b|hash|false"), rows(workbook.getSheet("切片索引差异")));
                List<String> indexRows = rows(workbook.getSheet("索引差异"));
                // Five cells per side. On the target-only row the five source cells are empty.
                assertEquals("users|name|idx_name|1|NORMAL", indexRows.get(1));
                assertEquals("|||||users|phone|idx_phone|1|NORMAL", indexRows.get(2));
            }
        }
    }

    @Test
    void deletingRemovesTheEntryAndItsRows() throws Exception {
        // Only column is compared, so compare_result holds two table rows (new_log and old_log)
        // and four column rows (name and phone on the more side, email and name on the less side).
        String conditionId = compareAll("mysql", "column").getString("conditionId");
        // One condition row, two tables and four columns.
        assertEquals(7, post(API + "deleteQueryHistory", new JSONObject().fluentPut("id", conditionId)).getIntValue("resultData"));
        // After deletion, no compare_result row refers to the condition any more.
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from compare_result where condition_id = ?",
            Integer.class, conditionId));
    }
}
