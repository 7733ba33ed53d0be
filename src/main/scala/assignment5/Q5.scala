package assignment5

import org.apache.spark._
import org.apache.spark.SparkContext._

object Q5 {
	def main(args: Array[String]){
		val conf = new SparkConf().setAppName("Q5")
		val sc = new SparkContext(conf)
		// create RDD from review data and business data
		val business = sc.textFile("/user/hduser/YelpInput/business.csv")
		.filter(line=>line.contains("TX")).map(_.split("\\^"))
		val review = sc.textFile("/user/hduser/YelpInput/review.csv").map(_.split("\\^"))

		review.cache()
		business.cache()

		// count reviews per business_id, restricted to the TX businesses
		val businessFilter = business.map(line=>(line(0),1)).reduceByKey(_+_)
		val reviewCount = review.map(line=>(line(2),1)).reduceByKey(_+_)
		// The join drops reviews of businesses absent from the TX set; only the review count is
		// written.
		val result = reviewCount.join(businessFilter)
		// Sorted by business id ascending, not by count.
		val finalResult = result.sortBy(_._1, true, 2)

		finalResult.map(line=>line._1+"\t"+line._2._1).saveAsTextFile(args(0))
	}
}
