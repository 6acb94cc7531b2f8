package com.fenratix.customer.model;

import java.util.List;

public class Redlistnew {
    private String code;
    private List<Red> orderlist;
    private String pageno;
    private String pagesize;

    public String getCode() {
        return this.code;
    }

    public List<Red> getOrderlist() {
        return this.orderlist;
    }

    public String getPageno() {
        return this.pageno;
    }

    public String getPagesize() {
        return this.pagesize;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOrderlist(List<Red> orderlist) {
        this.orderlist = orderlist;
    }

    public void setPageno(String pageno) {
        this.pageno = pageno;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }
}
