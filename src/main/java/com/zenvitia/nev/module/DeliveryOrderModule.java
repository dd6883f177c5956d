package com.zenvitia.nev.module;

/** 我的货物列表中的一条发货单（目前只作为MyCargoActivity中列表的类型参数）。 */
public class DeliveryOrderModule {
}
