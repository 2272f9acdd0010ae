package com.selvizo.sqldelta.model;

/**
 * Entity of ColumnMapper; nothing reads its members.
 */
public class Column {
}
