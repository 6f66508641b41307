package com.gk.ticket.service;

import com.activeandroid.Model;

/**
 * @param <T>
 * Service的基类
 */
public interface IBaseService<T extends Model> {

    /**
     * @param t
     * @return 持久化操作
     */
    public boolean persist(T t);

}
