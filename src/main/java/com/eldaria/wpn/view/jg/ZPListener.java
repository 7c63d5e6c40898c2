package com.eldaria.wpn.view.jg;

import com.eldaria.wpn.model.RoughProduct;

/**
 * 成品毛坯-对外通信
 * 
 *
 */
public interface ZPListener {


    /**
     * 向上传值
     */
    public void setDown(RoughProduct product, boolean confirmed);

}
