/*
 * The parsed form of an uploaded slice-index file, each list element becoming one SliceIndex.
 */
package com.selvizo.sqldelta.service.vo;

import com.selvizo.sqldelta.model.SliceIndex;

import java.util.List;

import lombok.Data;

/**
 * An uploaded slice-index file: {"list":[{"table":..,"index":..,"type":..,"disabled":..}, ...]}.
 */
@Data
public class SliceIndexWrapper {
    List<SliceIndex> list;
}
