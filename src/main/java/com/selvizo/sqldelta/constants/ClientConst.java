/*
 * String constants shared across the application for message types, statuses and steps, connection
 * state, database kinds, compare modes and database type names.
 */
package com.selvizo.sqldelta.constants;

public class ClientConst {
    /**
     * The API prefix keeps the "sqldetal" spelling, and the controller's mapped paths repeat that
     * same prefix as literals.
     */
    public static final String API = "/svc/sqldetal/";

    public static final String MSG_TYPE_1 = "1";
    public static final String MSG_TYPE_2 = "2";

    public static final String MSG_STATUS_0 = "0";
    public static final String MSG_STATUS_1 = "1";

    public static final String MSG_STEP_1 = "1";
    public static final String MSG_STEP_2 = "2";
    public static final String MSG_STEP_3 = "3";
    public static final String MSG_STEP_4 = "4";
    public static final String MSG_STEP_5 = "5";

    /**
     * 数据源连接状态 1：可用 0：不可用
     */
    public static final String CONNECT_ENABLED = "1";
    /**
     * "0" here is the same connectStatus value that the exception resolver reports when the
     * connection pool fails to start.
     */
    public static final String CONNECT_DISENABLED = "0";

    public static final String STANDARD_DB = "1";
    public static final String NONSTANDARD_DB = "0";

    /**
     * The three compare modes are lower-case words rather than numeric codes.
     */
    public static final String COMPARE_TYPE_MORE = "more";
    public static final String COMPARE_TYPE_LESS = "less";
    public static final String COMPARE_TYPE_DIFF = "diff";

    /**
     * Database type names are lower-case identifiers.
     */
    public static final String DB_TYPE_MYSQL = "mysql";
    public static final String DB_TYPE_ORACLE = "oracle";
    public static final String DB_TYPE_POSTGRESQL = "postgresql";
}
