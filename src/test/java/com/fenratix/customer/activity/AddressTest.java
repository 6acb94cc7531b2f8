/*
 * Drives the address screens through Robolectric. Each test logs in or seeds addresses, opens the
 * manager or an editor, works its views, and then waits with idleUntil until the UserInfo
 * singleton or a list reflects the backend's answer. Child screens hand their results back with
 * returnResult in the reverse of the order they were opened, so each caller gets its child's
 * result before passing its own result up. The static helpers read state back: fetched forces a
 * fresh load of the addresses, and rows and row render list rows through the adapter.
 */
package com.fenratix.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fenratix.customer.R;
import com.fenratix.customer.StandInTest;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.UserDataSync;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Addresses: list, add with the place picked on the map and by POI search, edit, set default, delete, select; refusals; the old editor and its wheels. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends StandInTest {

    static List<Address> fetched() {
        // The cached list is cleared first so the wait below can tell a fresh fetch from the old
        // list. Without the reset, idleUntil could return at once on stale data. Once the wait
        // ends the result is non-null, though it may be empty.
        UserInfo.getInstance().setAddresses(null);
        UserDataSync.fetchAddresses();
        idleUntil(() -> UserInfo.getInstance().getAddresses() != null);
        return UserInfo.getInstance().getAddresses();
    }

    /** The rows a list shows as the user scrolls it, each row's texts joined. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Each row is built through the adapter with no recycled view, so rows that are off screen
        // are included too. Texts are joined with no separator, which is why assertions compare
        // against run-together strings of name, phone and place.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.join("", texts(list.getAdapter().getView(i, null, list))));
        return out;
    }

    /** The row of a list that shows the text. */
    static View row(ListView list, String text) {
        // The first row whose joined texts contain the text is returned, so a shorter text can
        // match a longer entry.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (String.join("", texts(v)).contains(text)) return v;
        }
        // On a miss the error lists every row, so the failure shows what the list held instead.
        throw new AssertionError(text + " not in " + rows(list));
    }

    @Test
    public void addFromMeTabWithPlaceFromMapAndPoiSearch() {
        loginAs("13900000201");
        MeManagerAddressActivity manager = fromMeTab(R.id.me_address);
        // A fresh login has no addresses yet, so the manager opens on its empty placeholder.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.mannager_address_ll_noaddress).getVisibility());
        tap(manager, R.id.btn_add_address);
        MeAddAddressActivityNew edit = next(manager);
        type(edit, R.id.et_consignee, "王小二");
        type(edit, R.id.et_consignee_mobile, "13900000299");
        tap(edit, R.id.ll_keyWord);
        AddMeAddressActivity map = next(edit);
        assertTrue(rows(map.findViewById(R.id.address_listview)).get(0).startsWith("嘉华国际商务中心"));
        tap(map, R.id.select_address_tv);
        HomeAndMeAddressActivity search = next(map);
        tap(search, R.id.tv_address_head_title);
        Activity cities = next(search);
        // Picking the first city sets the search screen's title to 杭州市, so the POI search that
        // follows runs in that city.
        shadowOf((ListView) cities.findViewById(R.id.city_list)).performItemClick(0);
        returnResult(search, cities);
        assertEquals("杭州市", text(search, R.id.tv_address_head_title));
        type(search, R.id.et_home_search, "武林");
        idleUntil(() -> true);
        row(search.findViewById(R.id.new_home_address_all), "武林广场").performClick();
        idleUntil(search::isFinishing);
        // The search screen has finished after the pick. Its result goes to the map first, then
        // the map's result goes to the editor, the reverse of the order they were opened.
        returnResult(map, search);
        returnResult(edit, map);
        assertEquals("武林广场", text(edit, R.id.tv_keyWord));
        type(edit, R.id.img_add_doorNumber, "3楼");
        tap(edit, R.id.iv_confirm_update);

        // The save is done once the shared list holds one entry. The district 拱墅区 was never typed,
        // so it came from the place picked in the search. The type 1 is what this first saved
        // address carries.
        idleUntil(() -> UserInfo.getInstance().getAddresses().size() == 1);
        assertEquals("添加地址成功", toast());
        Address saved = UserInfo.getInstance().getAddresses().get(0);
        assertEquals("拱墅区", saved.getDist());
        assertEquals(1, saved.getType());
        // The manager's row runs together the name, phone, city, picked place and door number.
        assertEquals("[王小二13900000299杭州市武林广场3楼]", rows(manager.findViewById(R.id.lv_address)).toString());
    }

    @Test
    public void editSetDefaultAndDelete() {
        loginAs("13900000202");
        // The addr field holds the place and the door number joined by "--". The last test shows
        // the same form with an empty door: "文三路478号--".
        addAddress("{name:'张一',mobile:'13900000202',province:'浙江省',city:'杭州市',dist:'西湖区',addr:'杭大路15号--1楼',gps:{latitude:30.27,longitude:120.15}}");
        addAddress("{name:'张二',mobile:'13900000203',province:'浙江省',city:'杭州市',dist:'上城区',addr:'河坊街--2号',gps:{latitude:30.24,longitude:120.17}}");
        fetched();
        MeManagerAddressActivity manager = Robolectric.buildActivity(MeManagerAddressActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.lv_address);
        // Trace by position: row 1 starts as 张二 and is renamed to 张三. Setting it as default moves
        // 张三 to row 0, which leaves 张一 at row 1 for the delete step.
        shadowOf(list).performItemClick(1);
        MeAddAddressActivityNew edit = next(manager);
        type(edit, R.id.et_consignee, "张三");
        tap(edit, R.id.iv_confirm_update);
        // Both conditions must hold, because the editor closing alone does not prove the list has
        // reloaded with the new name.
        idleUntil(() -> edit.isFinishing() && rows(list).get(1).startsWith("张三"));

        shadowOf(list).performItemClick(1);
        MeAddAddressActivityNew second = next(manager);
        tap(second, R.id.tv_set_default);
        // Setting the default moves that address to the top, so the list is now 张三 then 张一.
        idleUntil(() -> second.isFinishing() && rows(list).get(0).startsWith("张三"));

        shadowOf(list).performItemClick(1);
        MeAddAddressActivityNew first = next(manager);
        assertEquals("张一", text(first, R.id.et_consignee));
        tap(first, R.id.iv_del);
        // Deleting asks for confirmation, which is accepted through the latest dialog's positive
        // button.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        idleUntil(() -> first.isFinishing() && UserInfo.getInstance().getAddresses().size() == 1);
        // A fresh fetch, rather than the cached list, confirms that the backend kept only 张三.
        assertEquals("张三", fetched().get(0).getName());
    }

    @Test
    public void selectedAddressReturnsToTheCaller() {
        loginAs("13900000204");
        addAddress("{name:'李一',mobile:'13900000204',province:'浙江省',city:'杭州市',dist:'西湖区',addr:'浙大路38号--5幢',gps:{latitude:30.26,longitude:120.12}}");
        fetched();
        // With the select extra, the manager acts as a picker. A row tap finishes it and returns
        // the Address as a serializable extra instead of opening the editor.
        MeManagerAddressActivity manager = open(new Intent(RuntimeEnvironment.getApplication(), MeManagerAddressActivity.class).putExtra("select", true));
        shadowOf((ListView) manager.findViewById(R.id.lv_address)).performItemClick(0);
        assertTrue(manager.isFinishing());
        assertEquals("浙大路38号--5幢", ((Address) shadowOf(manager).getResultIntent().getSerializableExtra("address")).getAddr());
    }

    @Test
    public void missingNameOrPhoneIsRefused() {
        loginAs("13900000205");
        MeAddAddressActivityNew edit = Robolectric.buildActivity(MeAddAddressActivityNew.class).setup().get();
        // The checks run in a fixed order: name, then phone, then a picked place. Each refusal is
        // reached by filling in only the fields checked before it.
        type(edit, R.id.et_consignee_mobile, "13900000205");
        tap(edit, R.id.iv_confirm_update);
        assertEquals("请输入姓名", toast());
        type(edit, R.id.et_consignee, "赵一");
        type(edit, R.id.et_consignee_mobile, "");
        tap(edit, R.id.iv_confirm_update);
        assertEquals("请输入手机号", toast());
        type(edit, R.id.et_consignee_mobile, "13900000205");
        type(edit, R.id.tv_keyWord, "文三路478号"); // typed, not picked: no city and no position
        type(edit, R.id.img_add_doorNumber, "1楼");
        tap(edit, R.id.iv_confirm_update);
        assertEquals("请选择地址", toast());
        // None of the refused saves reached the backend, so the fetched list is empty.
        assertTrue(fetched().isEmpty());
    }

    @Test
    public void managerOpensBeforeTheAddressesArrive() {
        // With the addresses unset (null), the manager still opens and shows the empty placeholder
        // rather than failing.
        UserInfo.getInstance().setAddresses(null);
        MeManagerAddressActivity manager = Robolectric.buildActivity(MeManagerAddressActivity.class).setup().get();
        assertEquals(View.VISIBLE, manager.findViewById(R.id.mannager_address_ll_noaddress).getVisibility());
    }

    /** The old editor: a located address that does not name its district; a place from the map without a city. */
    @Test
    public void oldEditorTakesALocatedAddressAndAMapPlaceWithoutCity() {
        // With the islocation extra, the editor takes the located address from UserInfo and shows
        // only its addr part in the simple-address field.
        UserInfo.getInstance().setLocationAddress(new Gson().fromJson("{province:'浙江省',city:'杭州市',dist:'西湖区',addr:'文三路478号',gps:{latitude:30.279,longitude:120.133}}", Address.class));
        MeAddAddressActivity located = open(new Intent(RuntimeEnvironment.getApplication(), MeAddAddressActivity.class).putExtra("islocation", true));
        assertEquals("文三路478号", text(located, R.id.tv_simpleAddress));

        MeAddAddressActivity old = open(new Intent(RuntimeEnvironment.getApplication(), MeAddAddressActivity.class));
        // Request code 1000 and result code 2000 are passed straight in. With an empty city the
        // region shown is the province plus the district: 北京市 + 朝阳区.
        old.onActivityResult(1000, 2000, new Intent().putExtra("latitude", 39.91).putExtra("longitude", 116.46)
                .putExtra("address", "北京市朝阳区建国路88号").putExtra("city", "").putExtra("province", "北京市").putExtra("district", "朝阳区"));
        assertEquals("北京市朝阳区", text(old, R.id.tv_pcd));
    }

    /** The old editor: its province → city → district wheels, fed by ProvinceCityDistrictInit's data file, each refilling the next; then the map. */
    @Test
    public void oldEditorWithWheelsThatRefillEachOtherAndSelectMap() {
        loginAs("13900000206");
        MeAddAddressActivity old = open(new Intent(RuntimeEnvironment.getApplication(), MeAddAddressActivity.class));
        old.ShowSelect();
        Dialog wheels = ShadowDialog.getLatestDialog();
        // The city wheel opens on the first province's cities. Tapping 江干区 and then 宁波市 shows that
        // a city change refills the district wheel.
        assertEquals("[杭州市, 宁波市]", texts(wheels.findViewById(R.id.id_city)).toString());
        find(wheels.findViewById(R.id.id_district), "江干区").performClick();
        find(wheels.findViewById(R.id.id_city), "宁波市").performClick();
        assertEquals("[海曙区, 江北区, 鄞州区]", texts(wheels.findViewById(R.id.id_district)).toString());
        // Switching province refills the city wheel. It also resets the current district to the
        // first one, 东城区, before any district is tapped.
        find(wheels.findViewById(R.id.id_province), "北京市").performClick();
        assertEquals("[北京市]", texts(wheels.findViewById(R.id.id_city)).toString());
        assertEquals("东城区", old.provinceCityDistrict.mCurrentDistrictName);
        find(wheels.findViewById(R.id.id_district), "朝阳区").performClick();
        // Tapping a district also updates the zip code kept in provinceCityDistrict next to the
        // names.
        assertEquals("100020", old.provinceCityDistrict.mCurrentZipCode);
        tap(wheels.findViewById(R.id.dialog_content_confirm));
        assertEquals("北京市朝阳区", text(old, R.id.tv_pcd)); // a city-level province is not named twice

        old.ShowSelect();
        wheels = ShadowDialog.getLatestDialog();
        find(wheels.findViewById(R.id.id_province), "浙江省").performClick();
        // Two district taps in turn check that the last one wins: 西湖区 is what the confirm applies.
        find(wheels.findViewById(R.id.id_district), "江干区").performClick();
        find(wheels.findViewById(R.id.id_district), "西湖区").performClick();
        tap(wheels.findViewById(R.id.dialog_content_confirm));
        assertEquals("浙江省杭州市西湖区", text(old, R.id.tv_pcd));
        type(old, R.id.et_consignee, "钱一");
        type(old, R.id.et_consignee_mobile, "13900000206");
        type(old, R.id.tv_simpleAddress, "文三路478号");
        // The first confirm, with no map place set, opens the map with the full province, city,
        // district and street text. The confirm after the map result is the one that saves.
        tap(old, R.id.iv_confirm_update);
        MeSelectMapActivity map = next(old);
        assertEquals("浙江省杭州市西湖区文三路478号", text(map, R.id.tv_loaction_text));
        tap(map.findViewById(R.id.btn_ok));
        returnResult(old, map);
        tap(old, R.id.iv_confirm_update);
        idleUntil(old::isFinishing);
        // No door number was typed, so the saved addr is the street followed by an empty door
        // after "--".
        assertEquals("文三路478号--", fetched().get(0).getAddr());
    }
}
