/*
 * Exercises the data-source settings API end to end over HTTP. It covers adding, reading,
 * filtering, updating and deleting settings, singly and in batch, then the multipart endpoints
 * that also replace a data source's slice indexes, and finally sample-data setup, the HTML pages
 * and a JSON error answer. Success is read as code "0" and failure as code "-1" or a fixed msg
 * string. Slice-index state is checked directly in the slice_index table through the inherited
 * jdbcTemplate, not through the API.
 */
package com.selvizo.sqldelta.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvizo.sqldelta.ApiTestBase;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DataSourceConfigurationControllerTest extends ApiTestBase {

    /**
     * Returns the stored index names of one data source sorted, so list comparisons do not depend
     * on insertion order; an id with no rows gives an empty list.
     */
    private List<String> sliceIndexes(String datasourceId) {
        return jdbcTemplate.queryForList("select `index` from slice_index where data_source_id = ? order by `index`",
            String.class, datasourceId);
    }

    @Test
    void settingsAreAddedListedChangedAndDeleted() throws Exception {
        // The nanoTime suffix keeps the name unique across runs, so the name filter below matches
        // exactly one row.
        String id = addSetting("postgresql", "crud_" + System.nanoTime());
        String name = post(API + "getDBSetting?id=" + id, new JSONObject()).getJSONObject("resultData").getString("name");
        // The stored name gains a prefix built from the type and the given name, so the later
        // lookups use the name read back from the server.
        assertTrue(name.startsWith("t-postgresql-crud_"));

        JSONArray byName = post(API + "listSetting", new JSONObject().fluentPut("name", name)).getJSONArray("resultData");
        assertEquals(1, byName.size());
        // Filters combine: the matching name with a different dbType gives no rows.
        assertEquals(0, post(API + "listSetting", new JSONObject().fluentPut("name", name).fluentPut("dbType", "mysql"))
            .getJSONArray("resultData").size());

        assertEquals("0", post(API + "updateSetting", new JSONObject().fluentPut("id", id).fluentPut("host", "127.0.0.2"))
            .getString("code"));
        assertEquals("127.0.0.2", post(API + "getDBSetting?id=" + id, new JSONObject()).getJSONObject("resultData").getString("host"));
        // An update of an unknown id is reported through msg, not through an HTTP error.
        assertEquals("修改失败", post(API + "updateSetting", new JSONObject().fluentPut("id", "unknown").fluentPut("host", "h"))
            .getString("msg"));

        assertEquals("0", post(API + "delSetting", new JSONObject().fluentPut("id", id)).getString("code"));
        // Deleting the same id twice fails the second time, which shows the first call really
        // removed the row.
        assertEquals("删除失败", post(API + "delSetting", new JSONObject().fluentPut("id", id)).getString("msg"));

        String first = addSetting("mysql", "a");
        String second = addSetting("mysql", "b");
        assertEquals("批量删除成功", post(API + "patchDelSetting", new JSONObject().fluentPut("ids", List.of(first, second)))
            .getString("resultData"));
        // Both ids are already gone after the batch above, so naming one of them again makes the
        // batch fail.
        assertEquals("批量删除失败", post(API + "patchDelSetting", new JSONObject().fluentPut("ids", List.of(first)))
            .getString("msg"));
    }

    @Test
    void sliceIndexFilesReplaceThoseOfTheDataSource() throws Exception {
        Map<String, String> fields = Map.of("dbType", "mysql", "name", "v2", "host", "localhost", "port", "3306",
            "loginUser", "sqldelta", "loginPwd", "sqldelta", "user", "sqldelta");
        // The setting and its slice-index file travel in one multipart request, and resultData
        // holds the new id.
        String id = postMultipart(API + "addSettingV2", fields, sliceIndexFile("si_a")).getString("resultData");
        // si_o is listed beside the file's entry here and stays after every replacement below.
        assertEquals(List.of("si_a", "si_o"), sliceIndexes(id));

        Map<String, String> updateFields = new HashMap<>(fields);
        updateFields.put("id", id);
        updateFields.put("name", "v2b");
        // The update replaces the file-listed indexes: si_a disappears, si_b and si_c appear, and
        // si_o stays.
        assertEquals("0", postMultipart(API + "updateSettingV2", updateFields, sliceIndexFile("si_b", "si_c")).getString("code"));
        assertEquals("v2b", post(API + "getDBSetting?id=" + id, new JSONObject()).getJSONObject("resultData").getString("name"));
        assertEquals(List.of("si_b", "si_c", "si_o"), sliceIndexes(id));
        String unknownId = "unknown_" + System.nanoTime();
        updateFields.put("id", unknownId);
        // The failed update of an unknown id must store no indexes under that id either.
        assertEquals("修改失败", postMultipart(API + "updateSettingV2", updateFields, sliceIndexFile("si_d")).getString("msg"));
        assertEquals(List.of(), sliceIndexes(unknownId));

        // The second entry repeats the first one's id: the import fails and the old set stays.
        String repeatedId = "{\"list\":[{\"id\":\"r1\",\"table\":\"users\",\"index\":\"si_x\"},"
            + "{\"id\":\"r1\",\"table\":\"users\",\"index\":\"si_y\"}]}";
        assertEquals("-1", postMultipart(API + "importSliceIndex", Map.of("datasourceId", id), repeatedId).getString("code"));
        assertEquals(List.of("si_b", "si_c", "si_o"), sliceIndexes(id));

        // Called with no names, the import leaves only si_o.
        assertEquals("0", postMultipart(API + "importSliceIndex", Map.of("datasourceId", id), sliceIndexFile()).getString("code"));
        assertEquals(List.of("si_o"), sliceIndexes(id));
    }

    @Test
    void sampleDataIndexPageAndErrorsAnswer() throws Exception {
        assertEquals("ok!", post(API + "initSampleDB", new JSONObject()).getString("resultData"));
        for (String path : new String[] {"/", "/404"}) {
            // Both the root and an unknown path must serve the same page, and the path is passed
            // as the assertion message so a failure names which one broke.
            String page = new String(send("GET", path, "text/html", new byte[0]).body(), StandardCharsets.UTF_8);
            assertTrue(page.contains("<h1>sqldelta</h1>"), path);
        }
        // An unknown data source throws in listTables: BaseExceptionResolver answers with JSON.
        JSONObject error = post(API + "listTables", new JSONObject().fluentPut("id", "unknown"));
        assertEquals("-1", error.getString("code"));
        assertTrue(error.getString("msg").startsWith("异常："));
    }
}
