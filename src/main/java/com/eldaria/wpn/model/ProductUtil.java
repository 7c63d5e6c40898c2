/*
 * Static helpers that turn model objects into multi-line display text or a status label. Each
 * formatter reads fields one at a time and falls back to a single space or an empty string when
 * CommonUtil.isEmpty or isEmptyDouble reports a value empty. It then appends a label, a colon and
 * the value, adding "\n" between lines. Labels padded with two ideographic spaces line up with the
 * four-character labels. The class keeps no state, so calls are independent and can happen in any
 * order. Every argument must be non-null, because each method calls its getters directly.
 */
package com.eldaria.wpn.model;

import com.eldaria.wpn.util.CommonUtil;

public class ProductUtil {

	/**
	 * Maps Product.getStatus() codes 0 through 13 to fixed labels and returns "" for any other
	 * code. The IsWaste check runs after the switch, so the waste flag overrides whatever label
	 * the code selected.
	 */
	public static String getStatus(Product p) {
		String status = "";
		switch (p.getStatus()) {
		case 0:
			status = "待入账";
			break;
		case 1:
			status = "毛坯入账";
			break;
		case 2:
			status = "毛坯出账";
			break;
		case 3:
			status = "金加工";
			break;
		case 4:
			status = "回火热处理";
			break;
		case 5:
			status = "正火热处理";
			break;
		case 6:
			status = "已质检";
			break;
		case 7:
			status = "废品转正";
			break;
		case 8:
			status = "已终检";
			break;
		case 9:
			status = "成品入库";
			break;
		case 10:
			status = "已发货";
			break;
		case 11:
			status = "已报废";
			break;
		case 12:
			status = "已分割";
			break;
		case 13:
			status = "粗加工";
			break;
		default:
			break;
		}
		if (p.isIsWaste()) {
			status = "已报废";
		}
		return status;
	}
	
	/**
	 * Builds up to five lines from a ProcessData: process, start time (CreateTime), inspection
	 * time, inspector and result. A missing process name becomes a single space, and the other
	 * missing values become empty text. The result line is the last one and has no trailing
	 * newline.
	 */
	public static String toZj(ProcessData pd) {
		StringBuilder sb = new StringBuilder();
		
		String rollCode = " ";
		if (!CommonUtil.isEmpty(pd.getRollCode())) {
			rollCode = pd.getRollCode();
		}
		
		String processName = " ";
		if (!CommonUtil.isEmpty(pd.getProcessName())) {
			processName = pd.getProcessName();
		}

		sb.append("工　　序：").append(processName).append("\n");

		String startTime = "";
		if (!CommonUtil.isEmpty(pd.getCreateTime())) {
			startTime = pd.getCreateTime();
		}

		sb.append("开始时间：").append(startTime).append("\n");

		String endTime = "";
		if (!CommonUtil.isEmpty(pd.getQcTime())) {
			endTime = pd.getQcTime();
		}

		sb.append("质检时间：").append(endTime).append("\n");
		
		String qcUserName = "";
		if (!CommonUtil.isEmpty(pd.getQcUserName())) {
			qcUserName = pd.getQcUserName();
		}
		
		sb.append("质检人员：").append(qcUserName).append("\n");
		
		String ishegeStr = "";
		// -1 means not yet inspected: no result line at all
		if (pd.getIsQualified() != null && pd.getIsQualified() != -1) {
			// Only 1 and 0 set a value. Any other non-null value, for example 2, still prints the
			// result label, followed by empty text.
			if (pd.getIsQualified() == 1) {
				ishegeStr ="合格";
			} else if (pd.getIsQualified() == 0) {
				ishegeStr ="不合格";
			}
			sb.append("质检结果：").append(ishegeStr);
		}
		
		
		return sb.toString();
	}

	/**
	 * Formats a CurProduct as six lines: barcode, order number, customer, material, rough model
	 * and finished model. Barcode and order number fall back to a single space, and the other
	 * fields fall back to empty text. The last line ends without a newline.
	 */
	public static String toProcessMain(CurProduct product) {
		StringBuilder sb = new StringBuilder();
		
		String barCode = " ";
		if (!CommonUtil.isEmpty(product.getBarCode())) {
			barCode = product.getBarCode();
		}

		sb.append("编　　号").append("：").append(barCode).append("\n");

		String orderNo = " ";
		if (!CommonUtil.isEmpty(product.getOrderNo())) {
			orderNo = product.getOrderNo();
		}

		sb.append("订单编号：").append(orderNo).append("\n");

		String clientName = "";
		if (!CommonUtil.isEmpty(product.getClientName())) {
			clientName = product.getClientName();
		}

		sb.append("客　　户：").append(clientName).append("\n");

		String material = "";
		if (!CommonUtil.isEmpty(product.getMaterial())) {
			material = product.getMaterial();
		}

		sb.append("材　　质：").append(material).append("\n");

		String mpModel = "";
		if (!CommonUtil.isEmpty(product.getMpModel())) {
			mpModel = product.getMpModel();
		}
		
		sb.append("毛坯规格：").append(mpModel).append("\n");
		
		String cpModel = "";
		if (!CommonUtil.isEmpty(product.getCpModel())) {
			cpModel = product.getCpModel();
		}
		
		sb.append("成品规格：").append(cpModel);
		
		return sb.toString();
	}

	/**
	 * Produces the same lines as toZj. The only difference is that the result line appears for any
	 * non-null IsQualified. For example, -1 still prints the result label followed by empty text,
	 * because it matches neither 1 nor 0.
	 */
	public static String toProcessList(ProcessData pd) {
		StringBuilder sb = new StringBuilder();
		
		String processName = " ";
		if (!CommonUtil.isEmpty(pd.getProcessName())) {
			processName = pd.getProcessName();
		}

		sb.append("工　　序");
		sb.append("：");
		sb.append(processName);
		sb.append("\n");
		

		String startTime = "";
		if (!CommonUtil.isEmpty(pd.getCreateTime())) {
			startTime = pd.getCreateTime();
		}

		sb.append("开始时间：").append(startTime).append("\n");

		String endTime = "";
		if (!CommonUtil.isEmpty(pd.getQcTime())) {
			endTime = pd.getQcTime();
		}

		sb.append("质检时间：").append(endTime).append("\n");
		
		String qcUserName = "";
		if (!CommonUtil.isEmpty(pd.getQcUserName())) {
			qcUserName = pd.getQcUserName();
		}
		
		sb.append("质检人员：").append(qcUserName).append("\n");
		
		String ishegeStr = "";
		if (pd.getIsQualified() != null) {
			if (pd.getIsQualified() == 1) {
				ishegeStr ="合格";
			} else if (pd.getIsQualified() == 0) {
				ishegeStr ="不合格";
			}
			sb.append("质检结果：").append(ishegeStr);
		}
		
		
		return sb.toString();
	}

	


	/**
	 * Formats a RoughProduct for display: a leading blank line, then barcode, material, rough
	 * weight and model, and finished weight and model. Unlike the other formatters it ends with a
	 * newline.
	 */
	public static String toFgProduct(RoughProduct rp) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("\n");
		
		String barCode = " ";
		if (!CommonUtil.isEmpty(rp.getBarCode())) {
			barCode = rp.getBarCode();
		}

		sb.append("编　　号").append("：").append(barCode).append("\n");

		String material = " ";
		if (!CommonUtil.isEmpty(rp.getMaterial())) {
			material = rp.getMaterial();
		}

		sb.append("材　　质：").append(material).append("\n");

		String mpw = "";
		// Weights are checked with isEmptyDouble and turned into text by string concatenation, so
		// a weight of 12.5 prints as "12.5". When the check reports empty, nothing follows the
		// label.
		if (!CommonUtil.isEmptyDouble(rp.getMpWeight())) {
			mpw = rp.getMpWeight()+"";
		}

		sb.append("毛坯重量：").append(mpw).append("\n");

		String mpModel = " ";
		if (!CommonUtil.isEmpty(rp.getMpModel())) {
			mpModel = rp.getMpModel();
		}
		
		sb.append("毛坯规格：").append(mpModel).append("\n");
		
		String cpw = "";
		if (!CommonUtil.isEmptyDouble(rp.getCpWeight())) {
			cpw = rp.getCpWeight()+"";
		}
		
		sb.append("成品重量：").append(cpw).append("\n");
		
		String cpModel = " ";
		if (!CommonUtil.isEmpty(rp.getCpModel())) {
			cpModel = rp.getCpModel();
		}
		
		sb.append("成品规格：").append(cpModel).append("\n");
		
		return sb.toString();
	}

	/**
	 * Formats a RoughProduct with a blank line after the barcode, followed by customer, order
	 * number, material, weights, models and split count. The split count is the last line and has
	 * no trailing newline.
	 */
	public static String toRoughPro(RoughProduct rp) {
		StringBuilder sb = new StringBuilder();
		
		String barCode = " ";
		if (!CommonUtil.isEmpty(rp.getBarCode())) {
			barCode = rp.getBarCode();
		}

		sb.append("编　　号").append("：").append(barCode).append("\n\n");
		
		String clientName = " ";
		if (!CommonUtil.isEmpty(rp.getClientName())) {
			clientName = rp.getClientName();
		}

		sb.append("客户名称：").append(clientName).append("\n");

		String orderNo = " ";
		if (!CommonUtil.isEmpty(rp.getOrderNo())) {
			orderNo = rp.getOrderNo();
		}

		sb.append("订单编号：").append(orderNo).append("\n");

		String material = " ";
		if (!CommonUtil.isEmpty(rp.getMaterial())) {
			material = rp.getMaterial();
		}

		sb.append("材　　质：").append(material).append("\n");

		// The weight is turned into text by concatenation before CommonUtil.isEmpty checks it. The
		// "0" fallback is used only when that text is reported empty.
		String mpw = "0";
		if (!CommonUtil.isEmpty(rp.getMpWeight()+"")) {
			mpw = rp.getMpWeight()+"";
		}

		sb.append("毛坯重量：").append(mpw).append("\n");

		String mpModel = " ";
		if (!CommonUtil.isEmpty(rp.getMpModel())) {
			mpModel = rp.getMpModel();
		}
		
		sb.append("毛坯规格：").append(mpModel).append("\n");
		
		String cpw = "0";
		if (!CommonUtil.isEmpty(rp.getCpWeight()+"")) {
			cpw = rp.getCpWeight()+"";
		}
		
		sb.append("成品重量：").append(cpw).append("\n");
		
		String cpModel = " ";
		if (!CommonUtil.isEmpty(rp.getCpModel())) {
			cpModel = rp.getCpModel();
		}
		
		sb.append("成品规格：").append(cpModel).append("\n");
		
		String splitNum = " ";
		if (!CommonUtil.isEmpty(rp.getSplitNum())) {
			splitNum = rp.getSplitNum();
		}
		
		sb.append("分割数量：").append(splitNum);
		return sb.toString();
	}

	/**
	 * Returns three lines: summary, current process and previous process, each followed by "\n",
	 * with a single space for any empty value. These labels use an ASCII colon rather than the
	 * full-width one.
	 */
	public static String toTitle(Product p) {
		StringBuilder sb = new StringBuilder();
		
		String rollCode = " ";
		if (!CommonUtil.isEmpty(p.getRollCode())) {
			rollCode = p.getRollCode();
		}

		String summary = " ";
		if (!CommonUtil.isEmpty(p.getSummary())) {
			summary = p.getSummary();
		}

		sb.append("概述:").append(summary).append("\n");

		String process = " ";
		if (!CommonUtil.isEmpty(p.getProcess())) {
			process = p.getProcess();
		}

		sb.append("当前工序:").append(process).append("\n");

		String lProcess = " ";
		if (!CommonUtil.isEmpty(p.getLProcess())) {
			lProcess = p.getLProcess();
		}
		
		sb.append("上道工序:").append(lProcess).append("\n");
		
		return sb.toString();
	}

	/**
	 * A static overload that takes a Product, so it does not replace Object.toString. It prints
	 * eight lines, from roll code through remark, and every empty value becomes a single space.
	 */
	public static String toString(Product p) {

		StringBuilder sb = new StringBuilder();

		String rollCode = " ";
		if (!CommonUtil.isEmpty(p.getRollCode())) {
			rollCode = p.getRollCode();
		}

		sb.append("辊身编号:").append(rollCode).append("\n");

		String model = " ";
		if (!CommonUtil.isEmpty(p.getModel())) {
			model = p.getModel();
		}

		sb.append("规　　格:").append(model).append("\n");

		String material = " ";
		if (!CommonUtil.isEmpty(p.getMaterial())) {
			material = p.getMaterial();
		}

		sb.append("材　　质:").append(material).append("\n");

		String hardness = " ";
		if (!CommonUtil.isEmpty(p.getHardness())) {
			hardness = p.getHardness();
		}

		sb.append("硬　　度:").append(hardness).append("\n");

		String technology = " ";
		if (!CommonUtil.isEmpty(p.getTechnology())) {
			technology = p.getTechnology();
		}

		// The " kg" suffix is always appended. An empty technology value therefore prints the
		// label, a single space and then " kg".
		sb.append("工艺质量:").append(technology).append(" kg").append("\n");

		String process = " ";
		if (!CommonUtil.isEmpty(p.getProcess())) {
			process = p.getProcess();
		}

		sb.append("当前工序:").append(process).append("\n");

		String lProcess = " ";
		if (!CommonUtil.isEmpty(p.getLProcess())) {
			lProcess = p.getLProcess();
		}

		sb.append("上次工序:").append(lProcess).append("\n");

		String remark = " ";
		if (!CommonUtil.isEmpty(p.getRemark())) {
			remark = p.getRemark();
		}

		sb.append("制品备注:").append(remark).append("\n");

		return sb.toString();
	}

}
