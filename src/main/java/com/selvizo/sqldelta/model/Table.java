package com.selvizo.sqldelta.model;

/**
 * Entity of TableMapper; nothing reads its members.
 */
public class Table {
}
