package com.velviria.huangli.util;

// 飞星数据
public class FeixingDataFactory {
}
