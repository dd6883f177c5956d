package com.zenvitia.nev.thread;

/**
 * 请求状态
 *
 */
public interface MyRequestThread {
    /**
     * 各子线程进行的业务
     */
    public void excute();
}
