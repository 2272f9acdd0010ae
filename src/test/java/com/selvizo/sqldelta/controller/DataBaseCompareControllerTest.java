/*
 * Tests the connection check, the table listing and comparisons on both engines through the HTTP
 * API. compareAll supplies the standard pair of databases. The remaining tests build their
 * requests by hand to cover table selection and a request without compareItems.
 */
package com.selvizo.sqldelta.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvizo.sqldelta.ApiTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class DataBaseCompareControllerTest extends ApiTestBase {

    @BeforeAll
    static void databases() throws Exception {
        createCompareDatabases();
    }

    /**
     * Each entry of a difference list is a JSON string, not an object, so it is parsed before key
     * is read. The values are sorted, so the server's order does not matter.
     */
    private static List<String> field(JSONArray entries, String key) {
        return entries.stream().map(t -> JSONObject.parseObject((String) t).getString(key)).sorted()
            .collect(java.util.stream.Collectors.toList());
    }

    @ParameterizedTest
    @ValueSource(strings = {"mysql", "postgresql"})
    void connectsAndListsTables(String dbType) throws Exception {
        String id = addSetting(dbType, "sqldelta_t_src");
        // Tests with the saved id. The successful result is also written back to the setting, as
        // the getDBSetting read that follows shows.
        JSONObject good = post(API + "testConnect", new JSONObject(setting(dbType, "sqldelta_t_src")).fluentPut("id", id));
        assertEquals("1", good.getJSONObject("resultData").getString("connectStatus"));
        // getDBSetting takes its id as a query parameter, while the body is an empty JSON object.
        assertEquals("1", post(API + "getDBSetting?id=" + id, new JSONObject()).getJSONObject("resultData")
            .getString("connectEnable"));

        // Tests with no id and a wrong password; connectStatus "0" and a fixed message come back
        // in resultData.
        JSONObject bad = post(API + "testConnect", new JSONObject(setting(dbType, "sqldelta_t_src")).fluentPut("loginPwd", "wrong"));
        assertEquals("0", bad.getJSONObject("resultData").getString("connectStatus"));
        assertEquals("数据库连接失败，请检查用户名及密码信息是否填写正确", bad.getJSONObject("resultData").getString("connectionMsg"));

        // The assertion expects exactly this order of table names.
        assertEquals(List.of("old_log", "orders", "users"),
            post(API + "listTables", new JSONObject().fluentPut("id", id)).getJSONArray("resultData").toJavaList(String.class));
    }

    @ParameterizedTest
    @ValueSource(strings = {"mysql", "postgresql"})
    void comparesAllTablesAndSavesTheHistory(String dbType) throws Exception {
        JSONObject result = compareAll(dbType, "column", "index", "sliceIndex");

        // more is what only the target has (new_log), and less is what only the source has
        // (old_log).
        assertEquals(List.of("new_log"), result.getJSONObject("tableDiff").getJSONArray("moreTables").toJavaList(String.class));
        assertEquals(List.of("old_log"), result.getJSONObject("tableDiff").getJSONArray("lessTables").toJavaList(String.class));
        // The changed column stands on both sides, with its type on each.
        JSONArray moreColumns = result.getJSONObject("columnDiff").getJSONObject("moreTableColumns").getJSONArray("users");
        JSONArray lessColumns = result.getJSONObject("columnDiff").getJSONObject("lessTableColumns").getJSONArray("users");
        // id matches on both sides, so it appears in neither list.
        assertEquals(List.of("name", "phone"), field(moreColumns, "columnName"));
        assertEquals(List.of("email", "name"), field(lessColumns, "columnName"));
        assertTrue(field(moreColumns, "columnType").contains("varchar(64)"));
        assertTrue(field(lessColumns, "columnType").contains("varchar(32)"));
        assertEquals(List.of("idx_phone"), field(result.getJSONObject("indexDiff").getJSONObject("moreTableIndexes")
            .getJSONArray("users"), "indexName"));
        assertEquals(List.of("idx_name"), field(result.getJSONObject("indexDiff").getJSONObject("lessTableIndexes")
            .getJSONArray("users"), "indexName"));
        // "more" is what only the target has, for slice indexes as for the rest.
        assertEquals(List.of("si_b"), field(result.getJSONObject("sliceIndexDiff").getJSONObject("moreTableIndexes")
            .getJSONArray("users"), "index"));
        assertEquals(List.of("si_a"), field(result.getJSONObject("sliceIndexDiff").getJSONObject("lessTableIndexes")
            .getJSONArray("users"), "index"));

        // Ten compare_result rows: 2 tables, 4 columns, 2 indexes and 2 slice indexes; the shared
        // si_o adds none.
        assertEquals(10, jdbcTemplate.queryForObject("select count(*) from compare_result where condition_id = ?",
            Integer.class, result.getString("conditionId")));
    }

    @Test
    void comparesOnlyTheSelectedTables() throws Exception {
        String sourceId = addSetting("mysql", "sqldelta_t_src");
        String targetId = addSetting("mysql", "sqldelta_t_tgt");
        // new_log is not selected, so moreTables comes back empty even though the target has it.
        // The selected old_log, which only the source has, is still reported as less.
        JSONObject compare = compare(sourceId, targetId, "column").fluentPut("isSelectAll", false)
            .fluentPut("tables", List.of("users", "old_log"));
        JSONObject result = post(API + "compare", compare, "X-Auth-Token", "t").getJSONObject("resultData");

        assertEquals(List.of(), result.getJSONObject("tableDiff").getJSONArray("moreTables"));
        assertEquals(List.of("old_log"), result.getJSONObject("tableDiff").getJSONArray("lessTables").toJavaList(String.class));
        // Only users, the one selected table present in both databases, gets column differences.
        assertEquals(List.of("users"), List.copyOf(result.getJSONObject("columnDiff").getJSONObject("moreTableColumns").keySet()));
        // index was not requested, so the result has no indexDiff at all.
        assertNull(result.get("indexDiff"));

        // No selected table is in both databases, so no slice index is compared.
        postMultipart(API + "importSliceIndex", Map.of("datasourceId", sourceId), sliceIndexFile("si_a"));
        // With only old_log selected, si_a on users is outside the selection, so lessTableIndexes
        // stays empty.
        compare = compare(sourceId, targetId, "sliceIndex").fluentPut("isSelectAll", false).fluentPut("tables", List.of("old_log"));
        JSONObject slices = post(API + "compare", compare, "X-Auth-Token", "t").getJSONObject("resultData").getJSONObject("sliceIndexDiff");
        assertEquals(0, slices.getJSONObject("lessTableIndexes").size());
    }

    @Test
    void comparesTheTablesAloneWithoutCompareItems() throws Exception {
        // fastjson leaves out null values when serialising by default, so the request carries no
        // compareItems key at all.
        JSONObject compare = compare(addSetting("mysql", "sqldelta_t_src"), addSetting("mysql", "sqldelta_t_tgt"))
            .fluentPut("compareItems", null);
        JSONObject result = post(API + "compare", compare, "X-Auth-Token", "t").getJSONObject("resultData");
        assertEquals(List.of("new_log"), result.getJSONObject("tableDiff").getJSONArray("moreTables").toJavaList(String.class));
        // Tables are still compared, but no columnDiff is produced.
        assertNull(result.get("columnDiff"));
    }
}
