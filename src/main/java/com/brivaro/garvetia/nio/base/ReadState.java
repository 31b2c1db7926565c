package com.brivaro.garvetia.nio.base;

enum ReadState {

    READ_HEADER,//读取数据头
    READ_CONTENT//读取数据内容
}
