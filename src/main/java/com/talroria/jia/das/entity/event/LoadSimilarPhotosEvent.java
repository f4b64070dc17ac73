package com.talroria.jia.das.entity.event;

//加载相似照片事件
public class LoadSimilarPhotosEvent {
}
