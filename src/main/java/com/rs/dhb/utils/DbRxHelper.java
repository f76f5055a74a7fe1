/*
 * Runs local database reads, writes and cart calculations off the main thread by wrapping them in
 * RxJava Observables and Flowables, with CartDatabase and SugarRecord doing the storage work. Most
 * methods return an Observable that does nothing until subscribed, with subscribeOn io or
 * computation and, for many, observeOn the Android main thread. The two goods loaders and the
 * three delete-by-id methods subscribe themselves instead. The loaders query goods, turn them into
 * an MBaseCache and report through Handler messages, while the deletes only return true. The cart
 * methods read an in-memory map of MCartOfflineGoodsModel. find, count and applySavedCartItems
 * share buildWhereClause to turn column names into a parameterised where clause.
 */
package com.rs.dhb.utils;

import android.os.Handler;
import android.os.Message;

import com.orm.SugarRecord;

import com.rs.dhb.base.callback.ActionTask;

import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.number.NumberParser;
import com.rsung.dhbplugin.text.StringUtils;

import data.dhb.CartDatabase;
import data.dhb.db.BaseCategory;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.CommonAddress;
import data.dhb.db.MCartitem;
import data.dhb.db.MOrderLocalBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * 异步执行数据库操作
 */
public class DbRxHelper {

    /**
     * Emits no items. After action.execute() finishes on an io thread, the subscriber gets
     * onComplete on the main thread, or onError if execute throws, because Observable.create
     * passes exceptions thrown in subscribe to onError.
     */
    public static Observable runAsync(final ActionTask action){
       return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {
                action.execute();
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * Queries one page of goods and converts it to an MBaseCache, then posts the outcome to
     * handler. On success the handler gets what 1, or what 4 when isRefresh, with the cache in
     * obj, followed by what 2. If any step throws, it gets only what 0. Nothing is returned, and
     * the work starts at once.
     */
    public static void loadGoodsPage(final String preCategoryId, final String categoryId, final String brandId, final String sortField,
                         final String sortOrder, final Handler handler, final boolean isRefresh){
        Flowable.create(new FlowableOnSubscribe<List<BaseGoods>>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<List<BaseGoods>> flowableEmitter) throws Exception {
                // The whole page arrives as a single List emission, so the flatMap below runs once
                // per call.
                flowableEmitter.onNext(CartDatabase.queryGoodsPage(preCategoryId,
                        categoryId, brandId, sortField, sortOrder));
                flowableEmitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .flatMap(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        return buildCacheFlow((List<BaseGoods>)o);
                    }

                    // Builds a quoted, comma-separated id list from the goods, so ids 12 and 15
                    // give '12','15'. It hands that string and the same list to
                    // CartDatabase.buildBaseCache inside a new Flowable, which is subscribed on
                    // the io thread that delivered the list, so the cache build also stays off the
                    // main thread.
                    public Publisher<MBaseCache> buildCacheFlow(final @NonNull List<BaseGoods> list) throws Exception {
                        final StringBuffer buffer = new StringBuffer();
                        for(BaseGoods goods : list){
                            buffer.append("'" + goods.getGoods_id() + "',");
                            // Outside order mode every loaded goods item is set to base units
                            // before the cache is built. This changes the BaseGoods objects
                            // returned by the query and reads the static isOrderMode flag from the
                            // io thread.
                            if(!MOrderValetActivity.isOrderMode){
                                goods.setOrder_units("base_units");
                            }
                        }
                        // Drops the trailing comma. An empty list leaves the buffer empty, which
                        // gives an empty id list.
                        if(buffer.length() > 0){
                            buffer.delete(buffer.length() - 1, buffer.length());
                        }

                        return Flowable.create(new FlowableOnSubscribe<MBaseCache>() {
                            @Override
                            public void subscribe(@NonNull FlowableEmitter<MBaseCache> flowableEmitter) throws Exception {

                                flowableEmitter.onNext(CartDatabase.buildBaseCache(buffer.toString(), list));
                                flowableEmitter.onComplete();
                            }
                        }, BackpressureStrategy.BUFFER);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber() {
                    @Override
                    public void onSubscribe(@NonNull Subscription d) {
                        // A Flowable emits nothing until the subscriber requests. Requesting
                        // Integer.MAX_VALUE here lets the single cache item through without any
                        // later request calls.
                        d.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleCache((MBaseCache)o);
                    }

                    public void handleCache(MBaseCache o) {
                        Message message = handler.obtainMessage();
                        // A refresh load is told apart only by what 4 instead of 1, so the handler
                        // can treat it differently from a normal page load.
                        if(isRefresh){
                            message.what = 4; // 刷新
                        }else{
                            message.what = 1;
                        }
                        message.obj = o;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Message message = handler.obtainMessage();
                        // what 0 carries no obj. After onError RxJava sends no onComplete, so no
                        // what 2 message follows an error.
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onComplete() {
                        Message message = handler.obtainMessage();
                        // what 2 always comes after the what 1 or 4 message of the same load,
                        // because onComplete follows the single onNext.
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Runs the same pipeline as loadGoodsPage but with the unpaged CartDatabase.queryGoods and no
     * refresh flag, so a successful load always arrives as what 1 followed by what 2.
     */
    public static void loadGoods(final String preCategoryId, final String categoryId, final String brandId, final String sortField,
                         final String sortOrder, final Handler handler) {
        Flowable.create(new FlowableOnSubscribe<List<BaseGoods>>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<List<BaseGoods>> flowableEmitter) throws Exception {
                flowableEmitter.onNext(CartDatabase.queryGoods(preCategoryId,
                        categoryId, brandId, sortField, sortOrder));
                flowableEmitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER)
                .flatMap(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        return buildCacheFlow((List<BaseGoods>)o);
                    }

                    // Same id-list and cache building as in loadGoodsPage. A change to how ids are
                    // quoted or how order units are set affects both loaders only if made in both
                    // places.
                    public Publisher<MBaseCache> buildCacheFlow(final @NonNull List<BaseGoods> list) throws Exception {
                        final StringBuffer buffer = new StringBuffer();
                        for(BaseGoods goods : list){
                            buffer.append("'" + goods.getGoods_id() + "',");
                            if(!MOrderValetActivity.isOrderMode){
                                goods.setOrder_units("base_units");
                            }
                        }
                        // Same trailing-comma removal as in loadGoodsPage; an empty result gives
                        // an empty id list in the same way.
                        if(buffer.length() > 0){
                            buffer.delete(buffer.length() - 1, buffer.length());
                        }

                        return Flowable.create(new FlowableOnSubscribe<MBaseCache>() {
                            @Override
                            public void subscribe(@NonNull FlowableEmitter<MBaseCache> flowableEmitter) throws Exception {

                                flowableEmitter.onNext(CartDatabase.buildBaseCache(buffer.toString(), list));
                                flowableEmitter.onComplete();
                            }
                        }, BackpressureStrategy.BUFFER);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber() {
                    @Override
                    public void onSubscribe(@NonNull Subscription d) {
                        d.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleCache((MBaseCache)o);
                    }

                    public void handleCache(MBaseCache o) {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = o;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onComplete() {
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                });;
    }

    /**
     * Runs on the Schedulers.io() scheduler and sets no observe-on thread, so the subscriber is
     * called back off the main thread.
     */
    public static Observable<List<BaseCategory>> getAllCategories() {
       return Observable.create(new ObservableOnSubscribe<List<BaseCategory>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<BaseCategory>> emitter) throws Exception {
              emitter.onNext(CartDatabase.getAllCategories());
              emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits no Boolean despite its type. A successful save shows as onComplete and a thrown
     * exception as onError, both delivered on the io thread because there is no observeOn.
     */
    public static Observable<Boolean> saveGoods(final List<BaseGoods> goods) {
       return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
              CartDatabase.saveGoods(goods);
              emitter.onComplete();
            }
        })
        .subscribeOn(Schedulers.io());

    }

    /**
     * Starts the delete itself and returns true at once, before the io work has run. The outcome
     * is not checked, and an exception ends in the empty onError.
     */
    public static boolean deleteGoodsById(final String goodsId) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                CartDatabase.deleteGoodsById(goodsId);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    public void handleResult(@NonNull Boolean result){

                    }
                    @Override
                    public void onNext(@NonNull Object o) {
                        handleResult((Boolean)o);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return true;
    }

    /**
     * Same contract as saveGoods: completion or error only, delivered on the io thread.
     */
    public static Observable<Boolean> saveCategories(final List<BaseCategory> categories) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                CartDatabase.saveCategories(categories);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same contract as saveGoods, for price rows.
     */
    public static Observable<Boolean> saveGoodsPrices(final List<BaseGoodsPrice> prices) {
       return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                CartDatabase.saveGoodsPrices(prices);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same fire-and-forget pattern as deleteGoodsById. ids is passed unchanged to
     * CartDatabase.deletePricesById, and the method returns true before the delete runs.
     */
    public static boolean deletePricesById(final String ids) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                CartDatabase.deletePricesById(ids);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    public void handleResult(@NonNull Boolean result){

                    }
                    @Override
                    public void onNext(@NonNull Object o) {
                        handleResult((Boolean)o);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return true;
    }

    /**
     * Same contract as saveGoods: no item is emitted, only completion or error on the io thread.
     */
    public static Observable<Boolean> deleteClients(final List<BaseClient> clients) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                CartDatabase.deleteClients(clients);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same fire-and-forget pattern as deleteGoodsById, passing ids unchanged to
     * CartDatabase.deleteClientsById.
     */
    public static boolean deleteClientsById(final String ids) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                CartDatabase.deleteClientsById(ids);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    public void handleResult(@NonNull Boolean result){

                    }
                    @Override
                    public void onNext(@NonNull Object o) {
                        handleResult((Boolean)o);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return true;
    }

    /**
     * Same contract as saveGoods, for address rows.
     */
    public static Observable<Boolean> saveAddresses(final List<CommonAddress> addresses) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                CartDatabase.saveAddresses(addresses);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 统计购物车: [0] 数量不为0的规格数, [1] 总数量
     */
    public static Observable<double[]> countCartItems(final Map<String,MCartOfflineGoodsModel> map) {
        return Observable.create(new ObservableOnSubscribe<double[]>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<double[]> emitter) throws Exception {

                double[] arr = {0,0};
                // A null or empty map emits {0, 0} straight away, without touching any option.
                if(map == null || map.size() == 0) {

                    emitter.onNext(arr);
                    return;
                }

                for (String key:map.keySet()
                ) {
                    // A goods entry with no model or no options adds nothing to either count.
                    if(map.get(key) != null && map.get(key).optionsList!=null && map.get(key).optionsList.size() > 0){ // 是否有sku
                        // Every option is counted first, and those with a zero count are taken off
                        // after the loop. For example, counts "2", "0" and "1.5" give arr[0] += 3
                        // - 1 = 2 and arr[1] += 3.5.
                        arr[0] += map.get(key).optionsList.size();
                        int i = 0;
                        for (MCartOfflineOptionsModel item:map.get(key).optionsList
                                ) {
                            // options_count is parsed with Double.valueOf, so a non-numeric count
                            // throws and the Observable ends with onError. Results arrive on the
                            // io thread, since no observeOn is set.
                            arr[1] += Double.valueOf(item.options_count);
                            if(Double.valueOf(item.options_count) == 0d){
                                i++;
                            }
                        }
                        arr[0] -= i;
                    }
                }
                emitter.onNext(arr);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Adds up price times quantity in base units over every option of every goods entry, takes off
     * any offer deduction and emits the total on the main thread.
     */
    public static Observable<Double> calculateCartTotal(final Map<String,MCartOfflineGoodsModel> map) {
        return Observable.create(new ObservableOnSubscribe<Double>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Double> emitter) throws Exception {
                // A null or empty map emits 0.0 without looking further.
                if(map == null || map.size() == 0){
                    emitter.onNext(0.0);
                    return;
                }
                double total = 0;
                for (String key:map.keySet()
                     ) {
                    if(map.get(key) != null && map.get(key).optionsList !=null){
                        for (MCartOfflineOptionsModel item:map.get(key).optionsList
                                ) {
                            double specialPrice;
                            double count;
                          // -1 marks an option with no price change, so the chosen price is used.
                          // applySavedCartItems only sets specialPrice from a saved price above 0.
                          if( item.specialPrice == -1){
                              specialPrice = item.chosen_price;
                          }else{
                              specialPrice = item.specialPrice;
                          }
                            // count is always in base units. An option in any other unit is
                            // multiplied by its goods' conversion_number, so "2" at conversion
                            // "10" gives 20.
                            if("base_units".equals(item.units)){
                                count = Double.valueOf(item.options_count);
                            }else{
                                count = Double.valueOf(item.options_count) *
                                        Double.valueOf(map.get(key).conversion_number);
                            }

                            // Options with tiered number_price entries, or with an offer_price
                            // that is not a number, get no deduction, and the empty branch is that
                            // skip.
                            if( (item.number_price != null && item.number_price.size() > 0) ||
                                    !StringUtils.isNumber(item.offer_price) ) {

                            }else{
                                // Takes off offer_price once per whole conversion_number of base
                                // units, and the (int) cast drops the remainder. With count 20,
                                // conversion 10 and offer "3", this is (int)(2.0) * 3 = 6 off.
                                total -= ((int) (count / Double.valueOf(map.get(key).conversion_number)) *
                                        StringUtils.toDouble(item.offer_price));

                            }
                            // Continuing the example with chosen_price 5, the option adds 20 * 5 =
                            // 100, so it contributes 94 to the total.
                            total += count * specialPrice;
                        }
                    }
                }
                emitter.onNext(total);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * dateTime and keyword are passed unchanged to CartDatabase.queryClients, and the list is
     * delivered on the main thread.
     */
    public static Observable<List<BaseClient>> queryClients(final String dateTime, final String keyword) {
        return Observable.create(new ObservableOnSubscribe<List<BaseClient>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<BaseClient>> emitter) throws Exception {
                emitter.onNext(CartDatabase.queryClients(dateTime,keyword));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseClient> queryClientById(final String clientId) {
        return Observable.create(new ObservableOnSubscribe<BaseClient>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<BaseClient> emitter) throws Exception {
                emitter.onNext(CartDatabase.queryClientById(clientId));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<CommonAddress>> queryAddresses(final String clientId) {
        return Observable.create(new ObservableOnSubscribe<List<CommonAddress>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<CommonAddress>> emitter) throws Exception {
                emitter.onNext(CartDatabase.queryAddresses(clientId));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the Schedulers.computation() scheduler and no observe-on, so subscribers run off the main thread.
     */
    public static Observable<Boolean> saveOrder(final MOrderLocalBean order) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(CartDatabase.saveOrder(order));
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.computation());
    }

    /**
     * An Exception from save() becomes a false item, so a failed save reaches subscribers as false
     * then onComplete, not as onError.
     */
    public static Observable<Boolean> saveRecord(final SugarRecord record) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                try{
                    record.save();
                    emitter.onNext(true);
                }catch (Exception e){
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用本地保存的购物车记录更新改价、数量和单位
     */
    public static Observable<Boolean> applySavedCartItems(final Collection<MCartOfflineGoodsModel> items) {
        // For each option, looks up saved MCartitem rows by price_id and copies values from the
        // first row into the option in place. The emitted true only marks the end of the loop.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                String selection = "price_id";
                for(MCartOfflineGoodsModel item : items){
                    for(MCartOfflineOptionsModel option : item.optionsList){
                        // With selection "price_id", buildWhereClause gives "price_id= ? ". One
                        // query runs per option, so the cost grows with the total number of
                        // options across all items.
                        List<MCartitem> list =  SugarRecord.find(MCartitem.class,
                                buildWhereClause(new String[]{selection}), option.price_id);
                        if(CollectionUtils.isEmpty(list)){
                            continue;
                        }
                        // Each saved field overwrites the option only when it holds a usable
                        // value: a modifyPrice above 0, a number that parses above 0, or a
                        // non-empty unit. Otherwise the option keeps its current value.
                        if(list.get(0).modifyPrice > 0){
                            option.specialPrice = list.get(0).modifyPrice;
                        }
                        if(NumberParser.parseDouble(list.get(0).number) > 0){
                            option.options_count = list.get(0).number;
                        }

                        if(!StringUtils.isEmpty(list.get(0).unit)){
                            option.units = list.get(0).unit;
                        }
                    }

                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Matches each given column for equality against args, taken in the same order. A null or
     * empty columns array passes a null where clause.
     */
    public static  <T> Observable<List<T>> find(final Class<T> clazz,
                                               final String[] columns, final String... args) {
        return Observable.create(new ObservableOnSubscribe<List<T>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<T>> emitter) throws Exception {
                List<T> list = null;
                try{
                    String whereClause = buildWhereClause(columns);
                    list = SugarRecord.find(clazz, whereClause, args);
                    emitter.onNext(list);
                }catch (Exception e){
                    // Any Exception becomes a null item rather than onError, so subscribers on the
                    // main thread must check for null.
                    emitter.onNext(null);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the result of SugarRecord.delete on the main thread, or false if it throws.
     */
    public static Observable<Boolean> deleteRecord(final SugarRecord record) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                try{

                    emitter.onNext(SugarRecord.delete(record));
                }catch (Exception e){
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Generic form of deleteRecord for entities not typed as SugarRecord. A thrown Exception here
     * also becomes false.
     */
    public static <T> Observable<Boolean> delete(final T entity) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                try{
                    emitter.onNext(SugarRecord.delete(entity));
                }catch (Exception e){
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same column and argument rules as find, but emits the row count, or null when counting
     * throws. The count runs on io and is delivered on the main thread.
     */
    public static  Observable<Long> count(final Class clazz,
                                         final String[] columns, final String... args) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Long> emitter) throws Exception {
                Long count = null;
                try{
                    String whereClause = buildWhereClause(columns);
                    count = SugarRecord.count(clazz, whereClause, args);
                    emitter.onNext(count);
                }catch (Exception e){
                    emitter.onNext(null);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Long> countOrders(final String... args) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Long> emitter) throws Exception {
                Long count = null;
                try{
                    // args must supply the two placeholder values in this order: the account id to
                    // match, then the status to exclude.
                    String whereClause = "account_id = ? and status != ?";
                    count = SugarRecord.count(MOrderLocalBean.class, whereClause, args);
                    emitter.onNext(count);
                }catch (Exception e){
                    emitter.onNext(null);
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Joins each column as "column= ?" with and between them. For example, {"account_id",
     * "status"} builds "account_id= ? and status= ? and ", and cutting at the last "and" leaves
     * "account_id= ? and status= ? ". Null or empty columns give null. Column names go into the
     * SQL text as they are, and only the values are bound through ?.
     */
    private static String buildWhereClause(String[] columns) {
        String whereClause = null;
        StringBuilder builder = new StringBuilder("");
        if(columns != null && columns.length > 0){
            for(String column : columns){
                builder.append(column).append("= ? and ");
            }
            // lastIndexOf finds the separator added in the final loop pass, so an "and" inside an
            // earlier column name does not move the cut.
            whereClause = builder.substring(0, builder.lastIndexOf("and"));
        }
        return whereClause;
    }

    // Callers' other names for the members above
    public static void loadGoodsWithHandler(String a, String b, String c, String d, String e, Handler h, boolean r) { loadGoodsPage(a, b, c, d, e, h, r); }
    public static void queryGoods(String a, String b, String c, String d, String e, Handler h, boolean r) { loadGoodsPage(a, b, c, d, e, h, r); }
    /**
     * This seven-argument loadGoods goes to the paged loadGoodsPage, while the six-argument
     * loadGoods declared above runs the unpaged query.
     */
    public static void loadGoods(String a, String b, String c, String d, String e, Handler h, boolean r) { loadGoodsPage(a, b, c, d, e, h, r); }
    /**
     * Calls the six-argument loadGoods, so results always arrive as what 1.
     */
    public static void searchGoods(String a, String b, String c, String d, String e, Handler h) { loadGoods(a, b, c, d, e, h); }
    public static Observable<Boolean> removeClients(List<BaseClient> clients) { return deleteClients(clients); }
    public static Observable<Boolean> insertCartItem(MCartitem item) { return saveRecord(item); }
    public static Observable<Boolean> saveCartItem(MCartitem item) { return saveRecord(item); }
    public static Observable<double[]> computeCartCounts(Map<String, MCartOfflineGoodsModel> map) { return countCartItems(map); }
    public static Observable<double[]> getCartTotal(Map<String, MCartOfflineGoodsModel> map) { return countCartItems(map); }
    public static Observable<Double> computeCartTotal(Map<String, MCartOfflineGoodsModel> map) { return calculateCartTotal(map); }
    public static <T> Observable<List<T>> queryList(Class<T> clazz, String[] columns, String... args) { return find(clazz, columns, args); }
}
