package com.sdk.commplatform.impl.dataUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sdk.commplatform.entry.AuthResult;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SwitchDataTest {

    @Test
    public void nullsStayNull() {
        assertNull(SwitchData.switchInitData(null));
        assertNull(SwitchData.swichUnipayData(null));
        assertNull(SwitchData.switchSubpayData(null));
        assertNull(SwitchData.switchQueryData(null));
        assertNull(SwitchData.switchUnipayRepData(null));
        assertNull(SwitchData.switchQueryRepData(null));
        assertNull(SwitchData.switchAuthRepData(null));
    }

    @Test
    public void authResultCopiesEachProductAndSharesTheChannelList() {
        com.elrotec.plugable.api.TvPayment.model.ProductInfos product = new com.elrotec.plugable.api.TvPayment.model.ProductInfos();
        product.productId = "P1";
        product.productName = "月包";
        product.price = 1500;
        product.cycleUnit = "month";
        product.vCoins = 5;
        product.limitTimes = 2;
        product.payChannelList = Arrays.asList("alipay", "wechat");
        com.elrotec.plugable.api.TvPayment.model.AuthResult plugin = new com.elrotec.plugable.api.TvPayment.model.AuthResult();
        plugin.description = "ok";
        plugin.expiredTime = "20271231";
        plugin.isTest = "0";
        plugin.productInfos = new com.elrotec.plugable.api.TvPayment.model.ProductInfos[] {product};

        AuthResult result = SwitchData.switchAuthRepData(plugin);

        assertEquals("ok", result.description);
        assertEquals("20271231", result.expiredTime);
        assertEquals("0", result.isTest);
        assertEquals(1, result.productInfos.length);
        assertEquals("P1", result.productInfos[0].productId);
        assertEquals("月包", result.productInfos[0].productName);
        assertEquals(1500, result.productInfos[0].price);
        assertEquals("month", result.productInfos[0].cycleUnit);
        assertEquals(5, result.productInfos[0].vCoins);
        assertEquals(2, result.productInfos[0].limitTimes);
        List<String> channels = result.productInfos[0].payChannelList;
        assertSame(product.payChannelList, channels);

        plugin.productInfos = null;
        assertNull(SwitchData.switchAuthRepData(plugin).productInfos);
    }
}
