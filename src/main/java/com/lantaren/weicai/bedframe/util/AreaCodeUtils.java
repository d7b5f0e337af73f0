/*
 * Maps the filter's area names to the area codes used by the calendar data, through a fixed lookup
 * table built once in the static block.
 */
package com.lantaren.weicai.bedframe.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选里的国家/地区（数组 GJDQ_EN 的拼音名）→ 日历数据的 areaCode
 */
public class AreaCodeUtils {

    private static final Map<String, String> AREA_CODES = new HashMap<>();

    static {
        AREA_CODES.put("zhongguo", "CN");
        AREA_CODES.put("meiguo", "US");
        AREA_CODES.put("ouyuanqu", "EU");
        AREA_CODES.put("riben", "JP");
        AREA_CODES.put("yingguo", "GB");
        AREA_CODES.put("aodaliya", "AU");
        AREA_CODES.put("jianada", "CA");
        AREA_CODES.put("ruishi", "CH");
        AREA_CODES.put("xinxilan", "NZ");
        AREA_CODES.put("deguo", "DE");
        AREA_CODES.put("faguo", "FR");
        AREA_CODES.put("yidali", "IT");
        AREA_CODES.put("xianggang", "HK");
    }

    /**
     * 不认识的名字（如 "quanbu"）不产生代码
     */
    public static List<String> toAreaCodes(List<String> names) {
        // Keeps input order and duplicates and skips unknown names. For example, ["quanbu",
        // "meiguo", "riben"] gives ["US", "JP"], and an empty list gives an empty list.
        List<String> codes = new ArrayList<>();
        for (String name : names) {
            String code = AREA_CODES.get(name);
            if (code != null) {
                codes.add(code);
            }
        }
        return codes;
    }
}
