package com.gk.ticket.service;

import com.gk.ticket.pojo.Member;

import java.util.List;

public interface IMemberService extends IBaseService {

    /**
     * 根据某个ID查询
     * @param idCard
     */
    public Member queryById(String idCard);

    /**
     * 查询所有
     */
    public List<Member> queryList();

    /**
     * 移除
     * @param id
     */
    public boolean remove(String id);

    /**
     * 移除并添加或更新 全部关注人
     * @param members
     */
    public boolean persist(List<Member> members);

    /**
     * 是否存在登录用户
     */
    public String validateMemberIsLogin();

}
