package com.tencent.zebra.foundation.widget;

/**
 * fromValue maps stored ints to shapes: 0 is CIRCLE and 1 is RECT.
 */
public enum ShapeType {

    /** 圆形模式 */
    CIRCLE(0),

    /** 矩形模式 */
    RECT(1);

    /** 当前枚举值 */
    private int value;

    /**
     * 获取枚举数组的副本
     * 
     * @return 枚举取值数组
     */
    public static ShapeType[] getAll() {
        return ShapeType.values().clone();
    }

    /**
     * 根据枚举数值构建实体对象
     * 
     * @param value 枚举值
     * @return 匹配的实体对象
     */
    static ShapeType fromValue(int value) {
        // Unknown values fall back to CIRCLE, so every int yields a shape.
        for (ShapeType type : getAll()) {
            if (value == type.getValue()) {
                return type;
            }
        }
        return defaultValue();
    }

    /**
     * 获取枚举值
     * 
     * @return 枚举值
     */
    private int getValue() {
        return value;
    }

    static ShapeType defaultValue() {
        return CIRCLE;
    }

    /**
     * 构造方法
     *
     * @param value 枚举取值
     */
    private ShapeType(int value) {
        this.value = value;
    }

}
