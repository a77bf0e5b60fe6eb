package com.share.shareshop.modelx;

import com.share.shareshop.model.LinkerEntity;
import com.share.shareshop.model.PayTypeBean;

import java.util.List;

/**
 * Fields are public and read directly, because there are no accessors.
 */
public class PayAndPhone{
	public List<PayTypeBean> Pay;// 支付方式
	public List<LinkerEntity> Linker;
	public  CompanyAdd	Company;
	public InvoiceEntity Invoice;
	
}
