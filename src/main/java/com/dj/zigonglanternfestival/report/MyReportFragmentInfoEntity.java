/*
 * Holds one report row parsed by fastjson from the server's list JSON, which matches keys such as
 * wf_time to the same-named properties. Because it is Serializable, a row can be put into an
 * Intent or Bundle as is.
 */
package com.dj.zigonglanternfestival.report;

import java.io.Serializable;

public class MyReportFragmentInfoEntity implements Serializable {

    /**
     * MyReportFragment takes the id of the last row in a page as the minid cursor for the next
     * page, so the last row of each page needs it for load-more to continue.
     */
    private String id;
    private String wf_time;
    private String wfxw;
    private String wfdd;
    private String jbbh;
    private String status;
    private String jl;
    private String wfxw_dec;
    private String right_title;

    public String getRight_title() {
        return right_title;
    }

    public void setRight_title(String right_title) {
        this.right_title = right_title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJbbh() {
        return jbbh;
    }

    public void setJbbh(String jbbh) {
        this.jbbh = jbbh;
    }

    public String getWfdd() {
        return wfdd;
    }

    public void setWfdd(String wfdd) {
        this.wfdd = wfdd;
    }

    public String getWf_time() {
        return wf_time;
    }

    public void setWf_time(String wf_time) {
        this.wf_time = wf_time;
    }

    public String getWfxw() {
        return wfxw;
    }

    public void setWfxw(String wfxw) {
        this.wfxw = wfxw;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJl() {
        return jl;
    }

    public void setJl(String jl) {
        this.jl = jl;
    }

    public String getWfxw_dec() {
        return wfxw_dec;
    }

    public void setWfxw_dec(String wfxw_dec) {
        this.wfxw_dec = wfxw_dec;
    }
}
