/*
 * Converts between a two-dimensional String array and a list of per-row CStringArray objects.
 */
package com.bralador.pqcore.topapp.carrayx;

import java.lang.reflect.Array;

public class CObArrayX extends CObArray {


    private static final long serialVersionUID = 1L;

    public static CObArrayX convert(String[][] plane_array) {
        if (null == plane_array) {
            return null;
        }
        // One row buffer is reused: each row is added as a clone and then cleared, so every stored
        // row is a separate list.
        CStringArray line_array = new CStringArray();
        CObArrayX object_array = new CObArrayX();
        for (int i = 0; i < plane_array.length; i++) {
            if (null == plane_array[i]) {
                // Null rows are skipped, so the result can have fewer rows than the input.
                continue;
            }
            for (int k = 0; k < plane_array[i].length; k++) {
                if (null != plane_array[i][k]) {
                    // Trimming writes back into the caller's array.
                    plane_array[i][k] = plane_array[i][k].trim();
                }
                line_array.add(plane_array[i][k]);
            }
            // 데이터 오브젝트를 초기화한다.
            object_array.add(line_array.clone());
            line_array.clear();
        }
        return object_array;
    }

    public String[][] toPlanarArray() {
        String[][] result = null;
        Object pObject;
        // An empty list yields null rather than an empty array.
        if (1 > this.getSize()) {
            return (String[][]) null;
        }
        pObject = this.get(0);

        Class _RTClass = pObject.getClass();
        // Only the first element's class decides the shape; for example, ["a","b"] becomes
        // [["a","b"]], one row of two.
        if (String.class == _RTClass) {
            // 1차 배열....
            result = (String[][]) Array.newInstance(String.class, new int[]{1, this.getSize()});

            for (int i = 0; i < result[0].length; i++) {
                // 1차 배열 ( 값 추가 )
                result[0][i] = (String) this.get(i);
            }

        } else {
            // 2차 배열.... Flat에 가까운 ?!?
            result = new String[this.getSize()][];
            for (int i = 0; i < result.length; i++) {
                // Otherwise every element must be a CStringArray, and each one becomes one row.
                CStringArray v_field = (CStringArray) this.get(i);
                result[i] = new String[v_field.size()];
                for (int k = 0; k < result[i].length; k++) {
                    result[i][k] = (String) v_field.get(k);
                }
            }
        }
        return result;


    }
}
