package com.elrotec.framework.foundation;

interface MetaFileParser {

    /**
     * 解析插件中的元数据文件
     *
     * @param fileName  文件名
     * @param catalogue 元数据文件根目录
     */
    void parse(String fileName, String catalogue);

}
