/*
 * Plain record of a station id, a name and twelve int code fields, all 0 until set; it does not
 * implement Serializable.
 */
package com.dalletia.hylitesproject.objects;

public class StationDO
{

    public int stationId;
    public String stationName;

    public int fs_code;
    public int fh_code;
    public int fl_code;
    public int sf_code;
    public int sh_code;
    public int sl_code;
    public int hf_code;
    public int hs_code;
    public int hl_code;
    public int lf_code;
    public int lh_code;
    public int ls_code;

    public StationDO()
    {

    }

}
