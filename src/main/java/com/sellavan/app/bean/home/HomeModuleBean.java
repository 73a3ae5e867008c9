/*
 * A public, mutable holder for the home module's banners, channels, HomeZiziBeans, operations,
 * seckill list, three product lists, opening_ad and redbag_url. Every field starts null.
 */
package com.sellavan.app.bean.home;

import com.sellavan.app.bean.cart.FinishProductListBean;
import java.util.List;

public class HomeModuleBean {
	public List<BannerBean> bannerBeanList;
	public List<ChannelBean> channelBeanList;
	public List<HomeZiziBeans> ziziBeanList;
	public List<OperationBean> operationBeanList;
	public SeckillListBean seckillListBean;
	public List<FinishProductListBean> hotProductList;
	public List<FinishProductListBean> newProductList;
	public List<FinishProductListBean> guessProductList;
	public String opening_ad;
	public String redbag_url;
}
