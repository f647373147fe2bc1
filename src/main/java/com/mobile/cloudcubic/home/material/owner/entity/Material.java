/*
 * Groups the plain data holders used by the owner material screens as public static nested
 * classes. They have public fields and almost no behavior. Server JSON is copied into them field
 * by field by the screens that use them, as MarkingFragment does for MaterialList. Only
 * MaterialBean has constructors. MaterialSearch and AuxiliaryPurchaseMaterialList implement
 * Serializable, so instances of those two can be passed wherever a Serializable is required.
 */
package com.mobile.cloudcubic.home.material.owner.entity;

import java.io.Serializable;

public class Material {
	
	/**
	 * The two constructors fill different subsets of fields. Any field a constructor does not set
	 * keeps its Java default (null for strings, 0 for ints) until code assigns it directly.
	 */
	public static class MaterialBean {
		public String number;
		public String num;
		public String dateyear;
		public String datemd;
		public String datehm;
		public String djId;
		public String status;
		public String date;
		public int totalQty;
		public int id;
		public int materialtype;
		public String billNo;
		public int yck;
		public String fontColor;
		public int state;
		public int statusType;// 采购单状态
		public int type;
		/**
		 * This constructor sets the split date parts (dateyear, datemd, datehm) but leaves billNo,
		 * yck, id, materialtype, fontColor, state and statusType at their defaults.
		 */
		public MaterialBean(String number, String num, String dateyear,
				String datemd, String datehm, String djId, String status,
				String date, int totalQty, int type) {
			this.number = number;
			this.num = num;
			this.dateyear = dateyear;
			this.datemd = datemd;
			this.datehm = datehm;
			this.djId = djId;
			this.status = status;
			this.date = date;
			this.totalQty = totalQty;
			this.type = type;
		}
		/**
		 * This constructor sets billNo and yck but leaves number, num and the three date-part
		 * strings null.
		 */
		public MaterialBean(String djId, String status, String date,
				int totalQty, String billNo, int yck, int type) {
			this.djId = djId;
			this.status = status;
			this.date = date;
			this.totalQty = totalQty;
			this.billNo = billNo;
			this.yck = yck;
			this.type = type;
		}

	}
	
	/** 项目材料进货 **/
	public static class MaterialPurchase {
		public int id;// 项目材料进货id
		public String number;// 材料编号
		public String time;// 进货时间
		/**
		 * The quantity is kept as text, so it must be parsed before any arithmetic.
		 */
		public String quantity;// 材料数量
		public String delivery;// 送货人
		public int state;
		public String status;// 状态类别
	}
	
	/** 材料详情 **/
	public static class MaterialDetails {
		public String serialNumber;// 材料编号
		public String ImgUrl;// 材料图片
		public String Name;// 材料名称
		public String BarCode;// 编号
		public String BrandName;// 品牌
		public String Spec;// 规格
		public String Unit;// 单位
		public String Locality;// 产地
		public double Number;// 数量
		public double SalePrice;// 销售单价
		public String DeliveryDate;// 送货日期
		public double TotalAmount;// 总金额
		public String AcceptanceDate;// 验收日期
		public String InstallationDate;// 安调日期
		public String Remarks;// 备注
		public String CategoryName;// 材料类别
		public int Id;// 进货商品iD
	}
	
	/**材料清单搜索**/
	public static class MaterialSearch implements Serializable {
		/**
		 * All fields are String, int or double, so default Java serialization covers this class
		 * with no extra code.
		 */
		public int id;
		public int goodsId;
		public String HeadImage;//商品图片 
		public String name;//商品名称
		public String barcode;//条形码
		public String brand;//品牌
		public String spec;//规格
		public String count;//数量
		public String unitname;//计量单位
		public String Specifications;//规格
		public String excessprice;//超预算采购单价
		public double j_salePrice;
		public String j_Number;
	}
	
	/**区域列表**/
	public static class OwnerRegionList {
		public int id;
		public int status;
		public String name;
		public String statusStr;//状态
		public String materialNum;
		public String materialcountStr;
		public String materialconfirmcountStr;
		public String sendNum;//已分发数/总数量
		public int isPackageIn;
	}
	
	/**区域材料列表**/
	public static class MaterialList {
		/**
		 * MarkingFragment.setContent fills one instance per row of the server's
		 * firstregionmaterials array. amout, price and ptprice stay as the strings the server
		 * sent.
		 */
		public int id;//区域材料清单id
		public int isExcess;//是否属于超量开单（1表示属于，0表示不属于）
		public int setmealType;
		public int state;//状态
		public int goodsId;
		public String HeadImage;//商品图片 
		public String name;//商品名称
		public String model;//品牌
		public String number;//编码
		public String Specifications;//规格
		public String amout;//数量
		/**
		 * The barcode value lands here, while number holds the row's separate number field.
		 */
		public String j_Number;
		public String unitname;//单位名称
		/**
		 * This is set from the fragment's own isPackageIn argument, not from the row, so every row
		 * in one list carries the same value.
		 */
		public int isPackageIn;//1包入，0超量
		public String price;//超量的销售单价
		public String ptprice;//普通销售单价
	}
	
	/**购物车数据**/
	public static class PurchaseMaterialList {
		public int id;
		public int goodsId;
		public String name;//商品名称
		public String price;//商品价格
		public String model;//型号
		public String unit;//商品单位
		public String spec;//商品规格
		public String amount;//购买数量
		public String imgUrl;//图片地址
	}
	
	public static class AuxiliaryPurchaseMaterialList implements Serializable {
		/**
		 * Like MaterialSearch, all fields are primitives or strings, so default serialization
		 * applies. Note that j_salePrice is a String here but a double in MaterialSearch.
		 */
		public int id;
		public double count;//数量
		public String name;
		public String brandName;//品牌名称
		public String spec;
		public String j_number;
		public String j_salePrice;
		public String remark;
		public int j_property;
		public String barCode;//条形码
		public String imgPath;
		public String categoryName;
		public int proposedId;//采购id
		public int isChoise;
		public int datasize;
	}
	
}
