package com.telmevo.ui.model;

/**
 * 可由 json 数据生成的数据类的标记接口
 */
public interface IJsonBean {
}
