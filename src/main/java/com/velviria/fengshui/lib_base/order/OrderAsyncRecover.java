/*
 * Fetches the user's purchase records through OrderAsync on an AsyncTask pool thread and keeps
 * only entries whose import type is fengshuiluopan. Each kept entry becomes an OrderMap through
 * OrderHelper, and the maps are merged into the local order database by order id. One shared
 * instance holds the context, the OrderAsync client, the default SharedPreferences and the current
 * listener. A data digest kept in preferences lets unchanged server data be skipped. Results reach
 * onResult on the pool thread, not the main thread.
 */
package com.velviria.fengshui.lib_base.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.velviria.fengshui.lib_base.utils.OrderHelper;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.order.OrderMap;
import oms.mmc.pay.OrderAsync;
import oms.mmc.tools.Umeng;
import oms.mmc.util.L;
import oms.mmc.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理 OrderAsync中的结果
 */
public class OrderAsyncRecover {

	/**
	 * 同步监听
	 */
	public interface OnPayBackListener {
		/**
		 * 同步结果返回
		 *
		 * @param flag 通知结果: 200: 成功  , 201: 数据处理有误 , 202: 返回结果为空
		 */
		void onResult( int flag );
	}


	/**
	 * Built by the first start call and reused after that, so the context given to that first call
	 * is the one kept for every later run.
	 */
	private static OrderAsyncRecover instance;
	/**
	 * Shared by all runs: each start replaces it, so a run still in progress reports to the most
	 * recently passed listener.
	 */
	private OnPayBackListener        listener;
	private SharedPreferences        prefs;
	@SuppressWarnings( "FieldCanBeLocal" )
	private Context                  context;
	private OrderAsync orderAsync;

	@SuppressWarnings( "UnnecessaryLocalVariable" )
	private OrderAsyncRecover( Context context ) {
		this.context = context;
		orderAsync = OrderAsync.getInstance( context );
		prefs = PreferenceManager.getDefaultSharedPreferences( this.context );
	}

	/**
	 * 开始同步购买信息(单例)
	 * 同步过程：将服务器返回的订单与数据库中的记录按订单 id 查重，已存在的按服务器数据更新本地数据库，其余的插入数据库。
	 * <p>同步结果在{@link OnPayBackListener#onResult(int)} 中回调</p>
	 */
	public static void start( Context context , OnPayBackListener listener ) {
		// Double-checked locking: the outer test skips the lock once the instance exists, and the
		// inner test stops two threads that both saw null from building two instances.
		if ( instance == null ) {
			synchronized( OrderAsyncRecover.class ) {
				if ( instance == null ) {
					instance = new OrderAsyncRecover( context );
				}
			}
		}
		instance.scheduleRecover( listener );
	}

	private boolean busy = false;

	/**
	 * 开始发送请求
	 */
	private void scheduleRecover( OnPayBackListener listener ) {
		this.listener = listener;

		try {
			// recoverOrders runs on the shared AsyncTask pool, so start returns before any result
			// is known.
			AsyncTask.THREAD_POOL_EXECUTOR.execute( new Runnable() {

				@Override
				public void run() {
					recoverOrders();
				}
			} );

		} catch ( Exception e ) {
		}
	}

	/**
	 * 在AsyncTask的线程池中发送请求
	 */
	private void recoverOrders() {
		String user = Util.getUserId( context );
		final String umengChannel = Umeng.getUmengChannel( this.context );
		// A null result is reported as 202 before any preference is written.
		OrderAsync.OrderRecoverData resultData = orderAsync.recoverOrderData( null , null , user , "10202" , umengChannel );

		OrderAsync.OrderRecoverData recoverData = resultData;
		if ( recoverData == null ) {
			listener.onResult( 202 );              // 返回结果为空
			return;
		}

		if ( L.DEBUG ) {
			recoverData.toString();
		}

		prefs.edit().putLong( "last_async_t" , System.currentTimeMillis() ).commit();

		// On the first run the stored digest is cleared and the firt_async_md5 flag is turned off,
		// so the first comparison starts from a cleared digest.
		if ( prefs.getBoolean( "firt_async_md5" , true ) ) {
			prefs.edit().putString( "last_async_md5" , "" ).commit();
			prefs.edit().putBoolean( "firt_async_md5" , false ).commit();
		}

		// 处理同步结果
		try {

			// MD5 与上次相同说明服务器数据没有更新, 不再处理
			String sMd5 = prefs.getString( "last_async_md5" , "" );
			String nMd5 = recoverData.getDataMD5();
			if ( nMd5.equals( sMd5 ) ) {
				listener.onResult( 200 );
				return;
			} else {
				// 保存
				prefs.edit().putString( "last_async_md5" , nMd5 ).commit();
			}

			List<OrderMap> orders = new ArrayList();

			List<OrderAsync.OrderContentData> orderContents = recoverData.getOrderContents();
			for ( OrderAsync.OrderContentData orderData : orderContents ) {
				if ( !"fengshuiluopan".equals( orderData.getImportType() ) ) {
					continue;
				}
				OrderAsync.OrderContentData orderContentData = orderData;
				// The service content is a JSON string, and a malformed one throws JSONException,
				// which abandons the whole batch and reports 201. Missing fields take the opt
				// defaults: empty strings, NaN for deg, -1 for item_position and false for the
				// booleans.
				String config = orderContentData.getServiceContent().getContent();
				JSONObject jsonObject = new JSONObject( config );
				String id = jsonObject.optString( "id" );
				String note = jsonObject.optString( "note" );
				float deg = ( float ) jsonObject.optDouble( "deg" );
				String fw = jsonObject.optString( "fw" );
				int position = jsonObject.optInt( "item_position", -1 );
				OrderMap orderMap = OrderHelper.createOrderMap( context , id , note , deg , fw );
				boolean person_key_detail_new = jsonObject.optBoolean( "PersonMap_key_new_t" , false );
				// Every recovered order is marked as paid and payable, whatever its contents, and
				// carries the server's order number.
				orderMap.putBoolean( "OrderMap_key_order_new_person" , true );
				orderMap.putBoolean( "OrderMap_key_order_payable" , true );
				orderMap.putBoolean( "OrderMap_key_order_pay_order" , true );
				orderMap.putString( "OrderMap_key_order_sn" , orderContentData.getOrderSn() );
				// Orders without PersonMap_key_new_t unlock all directions and the zhaizhu
				// analysis. Newer orders take those two from item_all and item_zhaizhu and unlock
				// single directions from item_position.
				if ( !person_key_detail_new ) {
					orderMap.putBoolean( "OrderMap_key_order_all_fw_buy" , true );
					orderMap.putBoolean( "OrderMap_key_order_zhaizhu_fenxi" , true );
				} else {
					int item_position = jsonObject.optInt( "item_position" , -1 );
					// Values 0 to 14 pick a set of the four fangwei flags: 1 to 4 set one flag
					// each; 5 to 10 set a pair (5 = 01+02, 6 = 01+03, 7 = 01+04, 8 = 02+03, 9 =
					// 02+04, 10 = 03+04); and 11 to 14 set three (11 = 01+02+03, 12 = 01+02+04, 13
					// = 01+03+04, 14 = 02+03+04). The value 0 sets none.
					if ( item_position > -1 && item_position < 15 ) {
						if ( item_position == 1 || item_position == 5 || item_position == 6 || item_position == 7
										|| item_position == 11 || item_position == 12 || item_position == 13 ) {
							orderMap.putBoolean( "OrderMap_key_order_fangwei01" , true );
						}
						if ( item_position == 2 || item_position == 5 || item_position == 8 || item_position == 9
										|| item_position == 11 || item_position == 12 || item_position == 14 ) {
							orderMap.putBoolean( "OrderMap_key_order_fangwei02" , true );
						}
						if ( item_position == 3 || item_position == 6 || item_position == 8 || item_position == 10
										|| item_position == 11 || item_position == 13 || item_position == 14 ) {
							orderMap.putBoolean( "OrderMap_key_order_fangwei03" , true );
						}
						if ( item_position == 4 || item_position == 7 || item_position == 9 || item_position == 10
										|| item_position == 12 || item_position == 13 || item_position == 14 ) {
							orderMap.putBoolean( "OrderMap_key_order_fangwei04" , true );
						}
					}
					orderMap.putInt( "OrderMap_key_order_item" , position );
					orderMap.putBoolean( "OrderMap_key_order_all_fw_buy" , jsonObject.optBoolean( "item_all" , false ) );
					orderMap.putBoolean( "OrderMap_key_order_zhaizhu_fenxi" , jsonObject.optBoolean( "item_zhaizhu" , false ) );
				}
				orders.add( orderMap );
			}

			// 按订单 id 查重 : 本地已有的订单按服务器数据更新，其余的加入数据库
			if ( orders.size() != 0 ) {
				// A server order whose id matches a local order updates that record. The rest are
				// gathered and inserted in one call.
				List<OrderMap> localOrders = OrderHelper.queryOrders( context );                // 数据库订单
				List<OrderMap> serverOrders = new ArrayList();                    // 服务器订单

				for ( OrderMap serverOrder : orders ) {
					// With an empty database every recovered order is new, so the whole list is
					// taken and the loop ends at once.
					if ( localOrders.size() == 0 ) {
						serverOrders = orders;
						break;
					}

					boolean isHaveMatch = false;
					for ( OrderMap localOrder : localOrders ) {
						if ( localOrder.getOrderId().equals( serverOrder.getOrderId() ) ) {
							isHaveMatch = true;
							OrderHelper.updateOrder( context , serverOrder );
							break;
						}
					}

					if ( !isHaveMatch ) {
						serverOrders.add( serverOrder );
					}
				}

				if ( serverOrders.size() != 0 ) {
					OrderHelper.insertOrders( context , serverOrders );
				}
			}

			listener.onResult( 200 );

		} catch ( JSONException e ) {
			// 处理失败
			L.e( "同步订单时发生错误!!\n" , e );
			listener.onResult( 201 );
		}
	}
}
