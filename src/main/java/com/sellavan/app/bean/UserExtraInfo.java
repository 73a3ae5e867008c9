/*
 * Groups a user's summary figures into five nested holders: orders, coupons, points, favourites
 * and wallet. None of the outer fields is assigned in this class, so each holder is null until
 * filled, and callers check the holder before reading its value.
 */
package com.sellavan.app.bean;

public class UserExtraInfo {
	private OrderCountInfo order_counts;
	private CouponInfo coupon_info;
	private PointInfo point_info;
	private FavInfo fav_info;
	private WalletInfo wallet_info;

	public OrderCountInfo getOrder_counts() {
		return order_counts;
	}

	public CouponInfo getCoupon_info() {
		return coupon_info;
	}

	public PointInfo getPoint_info() {
		return point_info;
	}

	public FavInfo getFav_info() {
		return fav_info;
	}

	public WalletInfo getWallet_info() {
		return wallet_info;
	}

	/**
	 * The order counts are ints that default to 0.
	 */
	public static class OrderCountInfo {
		private int unpay_counts;
		private int unsend_counts;
		private int uncatch_counts;

		public int getUnpay_counts() {
			return unpay_counts;
		}

		public int getUnsend_counts() {
			return unsend_counts;
		}

		public int getUncatch_counts() {
			return uncatch_counts;
		}
	}

	/**
	 * This holder and the three after it each keep a single total as a string, not a number.
	 */
	public static class CouponInfo {
		private String count_totals;

		public String getCount_totals() {
			return count_totals;
		}
	}

	public static class PointInfo {
		private String point_totals;

		public String getPoint_totals() {
			return point_totals;
		}
	}

	public static class FavInfo {
		private String fav_totals;

		public String getFav_totals() {
			return fav_totals;
		}
	}

	public static class WalletInfo {
		private String amount;

		public String getAmount() {
			return amount;
		}
	}
}
