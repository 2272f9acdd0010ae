/*
 * Gives the integration tests an HTTP client to the running application and helpers built on it.
 * send makes raw requests, and post and postMultipart parse the JSON answers. compareAll chains
 * addSetting, the slice-index uploads and a compare request. createCompareDatabases rebuilds the
 * compared databases once per JVM, guarded by a static flag, and subclasses call it from
 * @BeforeAll. conditionId reads the stored condition back through the application's own
 * JdbcTemplate.
 */
package com.selvizo.sqldelta;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The started program on a random port, with its real MariaDB store, and the databases it
 * compares: on MariaDB ("mysql") and PostgreSQL alike, the source has users(id, name varchar(32),
 * email) with idx_name, orders and old_log; the target has users(id, name varchar(64), phone) with
 * idx_phone, orders and new_log.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestBase {

    /**
     * Base path of the controller under test; each helper appends the endpoint name to it.
     */
    protected static final String API = "/svc/sqldetal/database/";

    /**
     * One client for all tests; java.net.http.HttpClient is immutable and can be reused across
     * requests.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    /**
     * Static, so it outlives a single test class in the same JVM. It is read and set only inside
     * the synchronized createCompareDatabases.
     */
    private static boolean databasesCreated;

    @LocalServerPort
    protected int port;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /**
     * headers come as name and value pairs, so ("X-Auth-Token", "t") adds one header. An odd count
     * throws ArrayIndexOutOfBoundsException at the last name. A body is sent even for GET, which
     * gets an empty array.
     */
    protected HttpResponse<byte[]> send(String method, String path, String contentType, byte[] body,
                                        String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
            .method(method, BodyPublishers.ofByteArray(body)).header("Content-Type", contentType);
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        return HTTP.send(request.build(), BodyHandlers.ofByteArray());
    }

    /**
     * Serialises body with fastjson and parses the reply as one JSON object; a reply that is not a
     * JSON object makes parseObject throw.
     */
    protected JSONObject post(String path, Object body, String... headers) throws Exception {
        byte[] json = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
        return JSON.parseObject(new String(send("POST", path, "application/json", json, headers).body(),
            StandardCharsets.UTF_8));
    }

    /**
     * A multipart form with the given fields and one "file" part holding fileContent.
     */
    protected JSONObject postMultipart(String path, Map<String, String> fields, String fileContent) throws Exception {
        // The boundary is the fixed string b. Field parts come first and the single file part
        // follows, and the closing --b-- ends the body.
        StringBuilder body = new StringBuilder();
        fields.forEach((name, value) -> body.append("--b\r\nContent-Disposition: form-data; name=\"").append(name)
            .append("\"\r\n\r\n").append(value).append("\r\n"));
        body.append("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"slice.json\"\r\n")
            .append("Content-Type: application/json\r\n\r\n").append(fileContent).append("\r\n--b--\r\n");
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        // No extra headers are sent with the upload.
        return JSON.parseObject(new String(send("POST", path, "multipart/form-data; boundary=b", bytes).body(),
            StandardCharsets.UTF_8));
    }

    /**
     * Port 3306 for mysql and 5432 otherwise. The name comes from the type and the database, so
     * setting("mysql", "sqldelta_t_src") is named "t-mysql-sqldelta_t_src", and every setting of
     * the same database gets the same name.
     */
    protected static Map<String, Object> setting(String dbType, String database) {
        return new JSONObject().fluentPut("dbType", dbType).fluentPut("name", "t-" + dbType + "-" + database)
            .fluentPut("host", "localhost").fluentPut("port", "mysql".equals(dbType) ? "3306" : "5432")
            .fluentPut("loginUser", "sqldelta").fluentPut("loginPwd", "sqldelta").fluentPut("user", database);
    }

    protected String addSetting(String dbType, String database) throws Exception {
        // Answers the new setting's id, which the endpoint returns as resultData.
        return post(API + "addSetting", setting(dbType, database)).getString("resultData");
    }

    /**
     * Each file holds one range entry si_o on orders plus one hash entry on users for each
     * argument, so sliceIndexFile("si_a") gives two entries. si_o is the same on both sides and so
     * yields no difference.
     */
    protected static String sliceIndexFile(String... usersIndexes) {
        JSONObject file = new JSONObject().fluentPut("list", new com.alibaba.fastjson.JSONArray());
        file.getJSONArray("list").add(new JSONObject().fluentPut("table", "orders").fluentPut("index", "si_o")
            .fluentPut("type", "range").fluentPut("disabled", false));
        for (String index : usersIndexes) {
            file.getJSONArray("list").add(new JSONObject().fluentPut("table", "users").fluentPut("index", index)
                .fluentPut("type", "hash").fluentPut("disabled", false));
        }
        return file.toJSONString();
    }

    /**
     * Runs a comparison of two fresh settings of sqldelta_t_src and sqldelta_t_tgt, with slice
     * indexes si_a on the source and si_b on the target. Answers the comparison's result, with the
     * id of its stored condition added under "conditionId".
     */
    protected JSONObject compareAll(String dbType, String... compareItems) throws Exception {
        String sourceId = addSetting(dbType, "sqldelta_t_src");
        String targetId = addSetting(dbType, "sqldelta_t_tgt");
        postMultipart(API + "importSliceIndex", Map.of("datasourceId", sourceId), sliceIndexFile("si_a"));
        postMultipart(API + "importSliceIndex", Map.of("datasourceId", targetId), sliceIndexFile("si_b"));
        // The condition id is looked up by source id, which is unique to this call because the
        // source setting was just added.
        return post(API + "compare", compare(sourceId, targetId, compareItems), "X-Auth-Token", "t")
            .getJSONObject("resultData").fluentPut("conditionId", conditionId(sourceId));
    }

    /**
     * isSelectAll true compares every table, and compareItems picks which of column, index and
     * sliceIndex are compared. With no arguments the varargs array is empty.
     */
    protected static JSONObject compare(String sourceId, String targetId, String... compareItems) {
        return new JSONObject().fluentPut("sourceId", sourceId).fluentPut("targetId", targetId)
            .fluentPut("isSelectAll", true).fluentPut("compareItems", compareItems);
    }

    protected String conditionId(String sourceId) {
        // Matches the source id inside the JSON text of the stored request. queryForObject needs
        // exactly one row, so a second comparison with the same source would make it throw.
        return jdbcTemplate.queryForObject("select id from compare_history where condition_content like ?",
            String.class, "%" + sourceId + "%");
    }

    /**
     * Together, synchronized and the flag run the setup at most once per JVM. A failure leaves the
     * flag false, so the next call tries again.
     */
    protected static synchronized void createCompareDatabases() throws Exception {
        if (databasesCreated) {
            return;
        }
        // The same DDL runs on both engines, so a comparison on either engine expects the same
        // differences.
        for (String dbType : new String[] {"mysql", "postgresql"}) {
            createDatabase(dbType, "sqldelta_t_src", "CREATE TABLE users (id INT PRIMARY KEY, name VARCHAR(32), email VARCHAR(64))",
                "CREATE INDEX idx_name ON users (name)", "CREATE TABLE orders (id INT PRIMARY KEY)", "CREATE TABLE old_log (id INT)");
            createDatabase(dbType, "sqldelta_t_tgt", "CREATE TABLE users (id INT PRIMARY KEY, name VARCHAR(64), phone VARCHAR(20))",
                "CREATE INDEX idx_phone ON users (phone)", "CREATE TABLE orders (id INT PRIMARY KEY)", "CREATE TABLE new_log (id INT)");
        }
        databasesCreated = true;
    }

    private static void createDatabase(String dbType, String name, String... ddl) throws Exception {
        String server = "mysql".equals(dbType) ? "jdbc:mysql://localhost:3306/" : "jdbc:postgresql://localhost:5432/";
        // For MariaDB the URL names no database, and for PostgreSQL it names the postgres
        // maintenance database, because a database cannot be dropped while connected to it.
        try (Connection connection = DriverManager.getConnection(server + ("mysql".equals(dbType) ? "" : "postgres"),
            "sqldelta", "sqldelta"); Statement statement = connection.createStatement()) {
            // Dropping first makes every run start from exactly this DDL, whatever an earlier run
            // left behind.
            statement.execute("DROP DATABASE IF EXISTS " + name);
            statement.execute("CREATE DATABASE " + name);
        }
        // A second connection, now to the new database, runs the DDL in the given order, so each
        // CREATE INDEX comes after its table.
        try (Connection connection = DriverManager.getConnection(server + name, "sqldelta", "sqldelta");
             Statement statement = connection.createStatement()) {
            for (String sql : ddl) {
                statement.execute(sql);
            }
        }
    }
}
