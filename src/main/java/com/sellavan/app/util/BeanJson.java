/*
 * Converts JSON text to app beans, and a few bean or map collections back to JSON, through one
 * static Gson instance held in a field. Each parse method builds a reflective Type, usually from
 * an anonymous TypeToken subclass, and hands it with the input string to Gson.fromJson. The class
 * keeps no other state, and no method depends on another having been called first. Object parsers
 * expect a JSON object at the top level, and list parsers expect a JSON array. A shape mismatch or
 * malformed text makes Gson throw JsonSyntaxException, which no method here catches, while a null
 * input or the literal null yields a null result.
 */
package com.sellavan.app.util;

import com.sellavan.app.bean.BalanceItemBean;
import com.sellavan.app.bean.BrandBean;
import com.sellavan.app.bean.CollectBean;
import com.sellavan.app.bean.CouponBean;
import com.sellavan.app.bean.CrowdfundingBean;
import com.sellavan.app.bean.PageBean;
import com.sellavan.app.bean.ReBrandBean;
import com.sellavan.app.bean.ScoreBean;
import com.sellavan.app.bean.ScoreDataBean;
import com.sellavan.app.bean.TotalBean;
import com.sellavan.app.bean.UserBean;
import com.sellavan.app.bean.UserExtraInfo;
import com.sellavan.app.bean.VersionBean;
import com.sellavan.app.bean.address.AddressAreaBean;
import com.sellavan.app.bean.address.AddressBean;
import com.sellavan.app.bean.address.AddressFreightBean;
import com.sellavan.app.bean.address.AddressInfoBean;
import com.sellavan.app.bean.address.AddressItemBean;
import com.sellavan.app.bean.cart.AcountCarrierInfoBean;
import com.sellavan.app.bean.cart.AcountPayBean;
import com.sellavan.app.bean.cart.CartChangeGoodBean;
import com.sellavan.app.bean.cart.CartCouponBean;
import com.sellavan.app.bean.cart.CartFullDiscountBean;
import com.sellavan.app.bean.cart.CartGiftInfoBean;
import com.sellavan.app.bean.cart.CartGoodBean;
import com.sellavan.app.bean.cart.CartInfoBean;
import com.sellavan.app.bean.cart.CartOrderDatabean;
import com.sellavan.app.bean.cart.CartSupplierInfoBean;
import com.sellavan.app.bean.cart.CartTotalBean;
import com.sellavan.app.bean.cart.CartTradeBean;
import com.sellavan.app.bean.cart.CartTradeInfoBean;
import com.sellavan.app.bean.cart.FinishOrderDataBean;
import com.sellavan.app.bean.cart.FinishProductListBean;
import com.sellavan.app.bean.community.CommArticleDetailBean;
import com.sellavan.app.bean.community.CommArticleListBean;
import com.sellavan.app.bean.community.CommCommentBean;
import com.sellavan.app.bean.community.CommFansBean;
import com.sellavan.app.bean.community.CommLikeBean;
import com.sellavan.app.bean.community.CommOperBean;
import com.sellavan.app.bean.community.CommPostBean;
import com.sellavan.app.bean.community.CommProductBean;
import com.sellavan.app.bean.community.CommUserBean;
import com.sellavan.app.bean.community.GoodsInfoBaseBean;
import com.sellavan.app.bean.community.GoodsInfoBean;
import com.sellavan.app.bean.community.PostChannelBean;
import com.sellavan.app.bean.complain.ComplainReplyBean;
import com.sellavan.app.bean.complain.ComplainSuggestBean;
import com.sellavan.app.bean.good.GoodBrandInfoBean;
import com.sellavan.app.bean.home.HomeZiziBean;
import com.sellavan.app.bean.home.OperationBean;
import com.sellavan.app.bean.home.SeckillListBean;
import com.sellavan.app.bean.live.LiveCommentBase;
import com.sellavan.app.bean.live.LiveInfoBean;
import com.sellavan.app.bean.live.LiveItemBean;
import com.sellavan.app.bean.live.LiveRecordBase;
import com.sellavan.app.bean.live.LiveRecordPlay;
import com.sellavan.app.bean.live.LiveRoomInfoBean;
import com.sellavan.app.bean.live.RewardInfoBean;
import com.sellavan.app.bean.news.ZhizhiCommentBean;
import com.sellavan.app.bean.order.OrderBuyBean;
import com.sellavan.app.bean.order.OrderCouponBean;
import com.sellavan.app.bean.order.OrderGoodBean;
import com.sellavan.app.bean.order.OrderInfoBean;
import com.sellavan.app.bean.order.OrderListBean;
import com.sellavan.app.bean.order.OrderRefundBean;
import com.sellavan.app.bean.order.OrderRefundInfo;
import com.sellavan.app.bean.order.RefundRecordBean;
import com.sellavan.app.bean.order.RefundRecordDetailBean;
import com.sellavan.app.bean.order.RefundRecordListBean;
import com.sellavan.app.bean.order.TransportBean;
import com.sellavan.app.bean.order.WechatBean;
import com.sellavan.app.bean.prize.PrizeBean;
import com.sellavan.app.bean.prize.PrizeDetailBean;
import com.sellavan.app.bean.product.ChangeBean;
import com.sellavan.app.bean.product.DiscountInfoBean;
import com.sellavan.app.bean.product.FullCutFreeInfoBean;
import com.sellavan.app.bean.product.GoodCouponBean;
import com.sellavan.app.bean.product.ProductCouponBean;
import com.sellavan.app.bean.product.ProductDetailBean;
import com.sellavan.app.bean.product.ProductFullTradeBean;
import com.sellavan.app.bean.product.ProductGalleryInfo;
import com.sellavan.app.bean.product.ProductGiftBean;
import com.sellavan.app.bean.product.ProductListItemBean;
import com.sellavan.app.bean.product.ProductLiveBean;
import com.sellavan.app.bean.product.ProductPostBean;
import com.sellavan.app.bean.product.ProductRepayBean;
import com.sellavan.app.bean.product.ProductSeckillListItemBean;
import com.sellavan.app.bean.product.ProductSkuInfo;
import com.sellavan.app.bean.product.ProductStyle;
import com.sellavan.app.bean.product.ProductTypeBean;
import com.sellavan.app.bean.ticket.TicketBaseBean;
import com.sellavan.app.bean.ticket.TicketDetailBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gson helpers converting between JSON strings and beans.
 */
public class BeanJson {
	/**
	 * One default-configured Gson is shared by every method; Gson instances can be used from
	 * several threads at once, so the static field needs no locking. The default settings escape
	 * HTML characters on output, drop null-valued fields, and ignore JSON keys that match no bean
	 * field.
	 */
	private static Gson gson = new Gson();

	/**
	 * Writes each entry as a JSON string member; for example, a map holding id → "7" becomes
	 * {"id":"7"}, and an entry whose value is null is left out, because default Gson skips null
	 * values when writing objects.
	 */
	public static String mapToJson(Map<String, String> map){
		return gson.toJson(map);
	}
	/**
	 * Produces a JSON array of objects in list order, so an empty list gives [] and a null list
	 * gives the text null rather than throwing.
	 */
	public static String mapListToJson(List<Map<String, String>> list){
		return gson.toJson(list);
	}
	/**
	 * Fields of each GoodsInfoBean are written reflectively under their field names (or their
	 * serialized names), so parseGoodsInfoList below, which uses the same element type, can read
	 * this output back.
	 */
	public static String goodsListToJson(List<GoodsInfoBean> list){
		return gson.toJson(list);
	}
	/**
	 * The list is serialized through its runtime class, so each element is written by its own
	 * runtime class. An element whose class extends GoodsInfoBaseBean therefore also writes its
	 * extra fields.
	 */
	public static String goodsBaseListToJson(List<GoodsInfoBaseBean> list){
		return gson.toJson(list);
	}
	
	/**
	 * For a non-generic target, the TypeToken type equals DiscountInfoBean.class, so this behaves
	 * like the Class overload. Bean fields absent from the JSON keep their default values, and
	 * unknown keys are skipped.
	 */
	public static DiscountInfoBean parseDiscountInfo(String jsonStr){
		Type type = new TypeToken<DiscountInfoBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	/**
	 * The anonymous TypeToken subclass keeps the element type, which type erasure would otherwise
	 * lose; with a raw List, Gson would fill the list with maps instead of GoodBrandInfoBean
	 * objects. An input of [] gives an empty list.
	 */
	public static List<GoodBrandInfoBean> parseGoodBrandInfoList(String jsonStr){
		Type type = new TypeToken<List<GoodBrandInfoBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	/**
	 * A top-level JSON array here throws JsonSyntaxException, because the target is a single
	 * object.
	 */
	public static FullCutFreeInfoBean parseFullCutFreeInfo(String jsonStr){
		Type type = new TypeToken<FullCutFreeInfoBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	/**
	 * Pairs with parseComplainSuggestList below: this one takes a single JSON object, the other a
	 * JSON array, and passing the wrong shape to either throws.
	 */
	public static ComplainSuggestBean parseComplainSuggest(String jsonStr){
		Type type = new TypeToken<ComplainSuggestBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<ComplainSuggestBean> parseComplainSuggestList(String jsonStr){
		Type type = new TypeToken<List<ComplainSuggestBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Each array element must be an object that maps onto ComplainReplyBean; a null element in the
	 * array stays null in the list.
	 */
	public static List<ComplainReplyBean> parseComplainReplyList(String jsonStr){
		Type type = new TypeToken<List<ComplainReplyBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * The scores container is read as one object; parseScoreList below reads a bare array of
	 * ScoreBean instead.
	 */
	public static ScoreDataBean parseScoreData(String jsonStr){
		Type type = new TypeToken<ScoreDataBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<ScoreBean> parseScoreList(String jsonStr){
		Type type = new TypeToken<List<ScoreBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * For example, [{...},{...}] gives a two-element list in array order, and the literal null
	 * gives null rather than an empty list, so callers must check both.
	 */
	public static List<CouponBean> parseCouponList(String jsonStr){
		Type type = new TypeToken<List<CouponBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	/**
	 * Parses one coupon object; use parseCouponList for an array of them.
	 */
	public static CouponBean parseCoupon(String jsonStr){
		Type type = new TypeToken<CouponBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * JSON keys must match UserBean field names, or their annotated serialized names, exactly and
	 * case-sensitively; a key that differs only in case is ignored and its field keeps its
	 * default.
	 */
	public static UserBean parseUser(String jsonStr){
		Type type = new TypeToken<UserBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	public static UserExtraInfo parseUserExtraInfo(String jsonStr){
		Type type = new TypeToken<UserExtraInfo>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	/**
	 * Nested objects and lists inside FinishOrderDataBean are built from the declared types of its
	 * fields, so one call fills the whole tree.
	 */
	public static FinishOrderDataBean parseFinishOrderData(String jsonStr){
		Type type = new TypeToken<FinishOrderDataBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Returns null for a null input, so a caller checking for an update must treat null as no
	 * version data.
	 */
	public static VersionBean parseVersion(String jsonStr){
		Type type = new TypeToken<VersionBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Elements are built as OrderRefundBean; parseOrderRefundInfo below reads a single
	 * OrderRefundInfo object instead.
	 */
	public static List<OrderRefundBean> parseOrderRefundList(String jsonStr){
		Type type = new TypeToken<List<OrderRefundBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static OrderRefundInfo parseOrderRefundInfo(String jsonStr){
		Type type = new TypeToken<OrderRefundInfo>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Reads a single CommOperBean; parseCommOperList further down reads an array of the same
	 * class.
	 */
	public static CommOperBean parseCommOper(String jsonStr){
		Type type = new TypeToken<CommOperBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Elements are built as FinishProductListBean, the element class this method is declared to
	 * return.
	 */
	public static List<FinishProductListBean> parseProductList(String jsonStr){
		Type type = new TypeToken<List<FinishProductListBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * A JSON number given for a String field is read as its text, so 5 becomes "5". A JSON object
	 * given for such a field throws.
	 */
	public static WechatBean parseWechat(String jsonStr){
		Type type = new TypeToken<WechatBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Builds RefundRecordBean elements, whereas parseRefundRecordItems below builds
	 * RefundRecordListBean elements, so the caller picks by the shape of the payload.
	 */
	public static List<RefundRecordBean> parseRefundRecordList(String jsonStr){
		Type type = new TypeToken<List<RefundRecordBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	/**
	 * The TypeToken body is split over two lines here, but the type it captures is built the same
	 * way as in the one-line form.
	 */
	public static RefundRecordDetailBean parseRefundRecordDetail(String jsonStr) {
		Type type = new TypeToken<RefundRecordDetailBean>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Each live entry becomes a LiveItemBean, and fields missing from an entry keep their Java
	 * defaults, such as 0 or null.
	 */
	public static List<LiveItemBean> parseLiveItemList(String jsonStr){
		Type type = new TypeToken<List<LiveItemBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	public static OrderCouponBean parseOrderCoupon(String jsonStr){
		Type type = new TypeToken<OrderCouponBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Builds RefundRecordListBean elements; compare parseRefundRecordList above, which uses
	 * RefundRecordBean.
	 */
	public static List<RefundRecordListBean> parseRefundRecordItems(String jsonStr){
		Type type = new TypeToken<List<RefundRecordListBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Expects the room data as one JSON object, not wrapped in an array.
	 */
	public static LiveRoomInfoBean parseLiveRoomInfo(String jsonStr){
		Type type = new TypeToken<LiveRoomInfoBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<CommLikeBean> parseCommLikeList(String jsonStr){
		Type type = new TypeToken<List<CommLikeBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<BalanceItemBean> parseBalanceItemList(String jsonStr){
		Type type = new TypeToken<List<BalanceItemBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Declaring ArrayList in the TypeToken makes Gson build that concrete class, so callers get an
	 * ArrayList without casting.
	 */
	public static ArrayList<RewardInfoBean> parseRewardInfoList(String jsonStr){
		Type type = new TypeToken<ArrayList<RewardInfoBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Values must be JSON strings, numbers or booleans, which are read as their text; a nested
	 * object or array as a value throws. A key that repeats in the input makes Gson throw
	 * JsonSyntaxException rather than keep one value. For example, {"a":"1","b":2} gives a → "1"
	 * and b → "2".
	 */
	public static Map<String, String> parseStringMap(String jsonStr){
		Type type = new TypeToken<Map<String, String>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Array items are read as text, so ["a",1,true] gives "a", "1" and "true"; a nested array or
	 * object item throws.
	 */
	public static List<String> parseStringList(String jsonStr){
		Type type = new TypeToken<List<String>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<LiveRecordPlay> parseLiveRecordPlays(String jsonStr){
		Type type = new TypeToken<List<LiveRecordPlay>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Elements are GoodCouponBean, a different class from the CouponBean used by parseCouponList,
	 * so each parser must match its endpoint's payload.
	 */
	public static List<GoodCouponBean> parseGoodCouponList(String jsonStr){
		Type type = new TypeToken<List<GoodCouponBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	} 
	
	public static ChangeBean parseChange(String jsonStr){
		Type type = new TypeToken<ChangeBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	} 
	
	/**
	 * Parses one TotalBean object; an empty JSON object gives a bean with every field at its
	 * default.
	 */
	public static TotalBean parseTotal(String jsonStr){
		Type type = new TypeToken<TotalBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	/**
	 * Each gift entry becomes a ProductGiftBean in array order.
	 */
	public static List<ProductGiftBean> parseProductGiftList(String jsonStr) {
		Type type = new TypeToken<List<ProductGiftBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}


	public static List<ProductCouponBean> parseProductCouponList(String jsonStr) {
		Type type = new TypeToken<List<ProductCouponBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	/**
	 * Elements are built as HomeZiziBean objects.
	 */
	public static List<HomeZiziBean> parseZiziList(String jsonStr){
		Type type = new TypeToken<List<HomeZiziBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * The list form of parseCommOper; both build CommOperBean.
	 */
	public static List<CommOperBean> parseCommOperList(String jsonStr){
		Type type = new TypeToken<List<CommOperBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<CommPostBean> parseCommPostList(String jsonStr){
		Type type = new TypeToken<List<CommPostBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Each SKU entry becomes a ProductSkuInfo. A top-level object instead of an array throws.
	 */
	public static List<ProductSkuInfo> parseProductSkuList(String jsonStr){
		Type type = new TypeToken<List<ProductSkuInfo>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<ProductGalleryInfo> parseProductGalleryList(String jsonStr){
		Type type = new TypeToken<List<ProductGalleryInfo>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<ProductStyle> parseProductStyleList(String jsonStr){
		Type type = new TypeToken<List<ProductStyle>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	public static List<CommFansBean> parseCommFansList(String jsonStr){
		Type type = new TypeToken<List<CommFansBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	/**
	 * Reads the output of goodsListToJson back into GoodsInfoBean objects, because both use the
	 * same element type.
	 */
	public static List<GoodsInfoBean> parseGoodsInfoList(String jsonStr){
		Type type = new TypeToken<List<GoodsInfoBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<CommCommentBean> parseCommCommentList(String jsonStr){
		Type type = new TypeToken<List<CommCommentBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Single-object form; parseCommUserList below reads an array of the same class.
	 */
	public static CommUserBean parseCommUser(String jsonStr){
		Type type = new TypeToken<CommUserBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<CommUserBean> parseCommUserList(String jsonStr){
		Type type = new TypeToken<List<CommUserBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Elements are built as LiveCommentBase, the declared element class.
	 */
	public static List<LiveCommentBase> parseLiveComments(String jsonStr){
		Type type = new TypeToken<List<LiveCommentBase>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	public static CommArticleDetailBean parseCommArticleDetail(String jsonStr){
		Type type = new TypeToken<CommArticleDetailBean>(){}.getType();
		// Reads one article object into CommArticleDetailBean, while parseCommArticle further down
		// reads into CommArticleListBean.
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<CommArticleListBean> parseCommArticleList(String jsonStr){
		Type type = new TypeToken<List<CommArticleListBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<CommProductBean> parseCommProductList(String jsonStr){
		Type type = new TypeToken<List<CommProductBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static ZhizhiCommentBean parseZhizhiComment(String jsonStr){
		Type type = new TypeToken<ZhizhiCommentBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Nested generic fields inside ProductDetailBean, such as lists of other beans, take their
	 * element types from the field declarations, so no extra TypeToken is needed for them.
	 */
	public static ProductDetailBean parseProductDetail(String jsonStr){
		Type type = new TypeToken<ProductDetailBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Reads one SeckillListBean object, not an array, despite the list in the class name.
	 */
	public static SeckillListBean parseSeckillList(String jsonStr){
		Type type = new TypeToken<SeckillListBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static PrizeDetailBean parsePrizeDetail(String jsonStr) {
		Type type = new TypeToken<PrizeDetailBean>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<PrizeBean> parsePrizeList(String jsonStr) {
		Type type = new TypeToken<List<PrizeBean>>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<AcountPayBean> parseAcountPayList(String jsonStr) {
		Type type = new TypeToken<List<AcountPayBean>>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<AcountCarrierInfoBean> parseAcountCarrierList(String jsonStr) {
		Type type = new TypeToken<List<AcountCarrierInfoBean>>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Builds the same List<CartGoodBean> type as parseCartGoodEntries below, so the two give equal
	 * results for the same input.
	 */
	public static List<CartGoodBean> parseCartGoodList(String jsonStr) {
		Type type = new TypeToken<List<CartGoodBean>>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<CartGoodBean> parseCartGoodEntries(String jsonStr) {
		Type type = new TypeToken<List<CartGoodBean>>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<CartTradeBean> parseCartTradeList(String jsonStr) {
		Type type = new TypeToken<List<CartTradeBean>>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Parses the cart container in one call; its nested collections are filled from the declared
	 * field types of CartInfoBean.
	 */
	public static CartInfoBean parseCartInfo(String jsonStr) {
		Type type = new TypeToken<CartInfoBean>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static ProductFullTradeBean parseProductFullTrade(String jsonStr) {
		Type type = new TypeToken<ProductFullTradeBean>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<ProductListItemBean> parseProductListItemList(String jsonStr) {
		Type type = new TypeToken<List<ProductListItemBean>>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Uses the same List<ProductLiveBean> type as parseProductLiveList, so either gives the same
	 * list for the same input.
	 */
	public static List<ProductLiveBean> parseProductLiveItems(String jsonStr) {
		Type type = new TypeToken<List<ProductLiveBean>>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<ProductTypeBean> parseProductTypeList(String jsonStr) {
		Type type = new TypeToken<List<ProductTypeBean>>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<CartGiftInfoBean> parseCartGiftList(String jsonStr) {
		Type type = new TypeToken<List<CartGiftInfoBean>>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static List<ProductLiveBean> parseProductLiveList(String jsonStr) {
		Type type = new TypeToken<List<ProductLiveBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	public static List<ProductPostBean> parseProductPostList(String jsonStr) {
		Type type = new TypeToken<List<ProductPostBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	/**
	 * Elements are ProductSeckillListItemBean objects in array order.
	 */
	public static List<ProductSeckillListItemBean> parseProductSeckillList(String jsonStr) {
		Type type = new TypeToken<List<ProductSeckillListItemBean>>(){}.getType();
		return gson.fromJson(jsonStr,type);
	}

	public static ProductRepayBean parseProductRepay(String jsonStr) {
		Type type = new TypeToken<ProductRepayBean>(){}.getType();
		return gson.fromJson(jsonStr,type);
	}

	public static CartSupplierInfoBean parseCartSupplierInfo(String jsonStr) {
		Type type = new TypeToken<CartSupplierInfoBean>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static CartTradeInfoBean parseCartTradeInfo(String jsonStr) {
		Type type = new TypeToken<CartTradeInfoBean>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * The target class is CartOrderDatabean, spelled as declared.
	 */
	public static CartOrderDatabean parseCartOrderData(String jsonStr) {
		Type type = new TypeToken<CartOrderDatabean>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static CartChangeGoodBean parseCartChangeGood(String jsonStr) {
		Type type = new TypeToken<CartChangeGoodBean>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static CartFullDiscountBean parseCartFullDiscount(String jsonStr) {
		Type type = new TypeToken<CartFullDiscountBean>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static CartCouponBean parseCartCoupon(String jsonStr) {
		Type type = new TypeToken<CartCouponBean>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * A null or literal-null input gives null, so totals must be null-checked before use.
	 */
	public static CartTotalBean parseCartTotal(String jsonStr) {
		Type type = new TypeToken<CartTotalBean>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	public static OrderInfoBean parseOrderInfo(String jsonStr) {
		Type type = new TypeToken<OrderInfoBean>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}
	
	/**
	 * Builds OrderListBean elements from a top-level array; a wrapped object such as one holding
	 * the list under a key throws here.
	 */
	public static List<OrderListBean> parseOrderListItems(String jsonStr) {
		Type type = new TypeToken<List<OrderListBean>>() {
		}.getType();
		return gson.fromJson(jsonStr, type);
	}

	/**
	 * Array form; parseAddress further down reads one AddressBean object.
	 */
	public static List<AddressBean> parseAddressList(String jsonStr) {
		Type type = new TypeToken<List<AddressBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	public static List<OperationBean> parseOperationList(String jsonStr) {
		Type type = new TypeToken<List<OperationBean>>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	public static AddressInfoBean parseAddressInfo(String jsonStr) {
		Type type = new TypeToken<AddressInfoBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	public static LiveInfoBean parseLiveInfo(String jsonStr) {
		Type type = new TypeToken<LiveInfoBean>(){}.getType();
		return gson.fromJson(jsonStr, type);
	}

	/**
	 * The same class as the elements of parseCommArticleList, applied to a single JSON object.
	 */
	public static CommArticleListBean parseCommArticle(String json) {
		Type type = new TypeToken<CommArticleListBean>(){}.getType();
		return gson.fromJson(json, type);
	}

	public static List<TransportBean> parseTransportList(String json) {
		Type type = new TypeToken<List<TransportBean>>(){}.getType();
		return gson.fromJson(json, type);
	}

	public static LiveRecordBase parseLiveRecordBase(String json) {
		Type type = new TypeToken<LiveRecordBase>(){}.getType();
		return gson.fromJson(json, type);
	}

	/**
	 * Paging data is read as one PageBean object.
	 */
	public static PageBean parsePage(String json) {
		Type type = new TypeToken<PageBean>(){}.getType();
		return gson.fromJson(json, type);
	}

	public static List<TicketBaseBean> parseTicketBaseList(String json) {
		Type type = new TypeToken<List<TicketBaseBean>>(){}.getType();
		return gson.fromJson(json, type);
	}

	public static TicketDetailBean parseTicketDetail(String json) {
		Type type = new TypeToken<TicketDetailBean>(){}.getType();
		return gson.fromJson(json, type);
	}

	public static List<BrandBean> parseBrandList(String json) {
		Type type = new TypeToken<List<BrandBean>>(){}.getType();
		return gson.fromJson(json, type);
	}

	public static List<CrowdfundingBean> parseCrowdfundingList(String json) {
		Type type = new TypeToken<List<CrowdfundingBean>>(){}.getType();
		return gson.fromJson(json, type);
	}

	public static List<AddressItemBean> parseAddressItemList(String json) {
		Type type = new TypeToken<List<AddressItemBean>>(){}.getType();
		return gson.fromJson(json, type);
	}

	public static List<AddressAreaBean> parseAddressAreaList(String json) {
		Type type = new TypeToken<List<AddressAreaBean>>(){}.getType();
		return gson.fromJson(json, type);
	}

	/**
	 * Expects a JSON object; extra keys that AddressFreightBean does not declare are ignored.
	 */
	public static AddressFreightBean parseAddressFreight(String json) {
		Type type = new TypeToken<AddressFreightBean>(){}.getType();
		return gson.fromJson(json, type);
	}

	public static AddressBean parseAddress(String json) {
		Type type = new TypeToken<AddressBean>(){}.getType();
		return gson.fromJson(json, type);
	}

	public static List<PostChannelBean> parsePostChannelList(String json) {
		Type type = new TypeToken<List<PostChannelBean>>(){}.getType();
		return gson.fromJson(json, type);
	}

	/**
	 * Each ordered item becomes an OrderGoodBean in array order.
	 */
	public static List<OrderGoodBean> parseOrderGoodList(String json) {
		Type type = new TypeToken<List<OrderGoodBean>>(){}.getType();
		return gson.fromJson(json, type);
	}

	public static List<CollectBean> parseCollectList(String json) {
		Type type = new TypeToken<List<CollectBean>>(){}.getType();
		return gson.fromJson(json, type);
	}

	public static List<ReBrandBean> parseReBrandList(String json) {
		Type type = new TypeToken<List<ReBrandBean>>(){}.getType();
		return gson.fromJson(json, type);
	}

	/**
	 * Uses the Class overload directly. For a non-generic type this gives the same result as the
	 * TypeToken form, but it cannot express generic targets such as lists.
	 */
	public static OrderBuyBean parseOrderBuy(String json) {
		return gson.fromJson(json, OrderBuyBean.class);
	}
}
