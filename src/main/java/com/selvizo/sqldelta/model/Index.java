package com.selvizo.sqldelta.model;

/**
 * Entity of IndexMapper; nothing reads its members.
 */
public class Index {
}
